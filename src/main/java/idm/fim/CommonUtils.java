/*
 * Holds two static base URLs; SingleUserInfo appends ObjectIDs to FIM_URL.
 */
package idm.fim;

public class CommonUtils {

    public static String SELF_URL = "http://selfservice.example:5291/default.aspx";

    public static String FIM_URL = "https://fimservice.example:4431/v1/resources/";

}
