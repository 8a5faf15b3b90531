/*
 * Supplies text: a message for a numeric code, a translation of a cause string, and fixed labels.
 */
package galvivex;

public interface StringResources {

    String getMessage(int code);

    String translate(String cause);

    String getLabel();

    String getTitle();

    String getHint();

    String getSummary();

    String getDetail();

    String getDescription();
}
