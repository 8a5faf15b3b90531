package tech.mirovel.dove.util;

public final class StringAppend {

    /**
     * Null elements are skipped and no trailing separator is kept: join(",", "a", null, "b") gives
     * "a,b". A null separator joins directly.
     */
    public static String join(String separator, String... strings) {
        if (strings == null || strings.length == 0) return "";

        if (separator == null) separator = "";

        StringBuilder sb = new StringBuilder();

        for (String str : strings) {
            if (str == null) continue;
            sb.append(str);
            sb.append(separator);
        }

        if (sb.length() >= separator.length())
            return sb.toString().substring(0, sb.length() - separator.length());
        else return sb.toString();
    }

    /**
     * Concatenates the values with no separator, skipping nulls; null or empty input gives "".
     */
    public static String joinDirect(String... strings){
        if(strings==null || strings.length == 0)
            return "";
        StringBuilder stringBuilder = new StringBuilder();
        for(String value : strings)
        {
            if(value != null)
                stringBuilder.append(value);
        }

        return stringBuilder.toString();
    }

}
