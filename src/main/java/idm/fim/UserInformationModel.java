package idm.fim;

public class UserInformationModel {

    // named as the identity service's JSON keys of a Person, so that Gson fills them
    private String ObjectID,FirstName,LastName,DisplayName,AccountName,EmployeeID,Email;

    public String getObjectID() {
        return ObjectID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public String getEmail() {
        return Email;
    }
}
