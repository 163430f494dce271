package idm.fim;

public class CommonUtils {

    public static String SELF_URL = "http://selfservice.example:5291/default.aspx";

}
