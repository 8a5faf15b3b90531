/*
 * Result callback over ApduChannelContext that declares no methods of its own.
 */
package galvivex;

public interface OtpListener extends ResultCallback<ApduChannelContext>  {
}
