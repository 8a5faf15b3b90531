/*
 * Member-less marker type; UseCaseContext stores the component's transport under it.
 */
package galvivex;

public interface ApduMarker {
}
