/*
 * Holds one record made of int ID and Company, String AccountType and Account, and forty numbered
 * members in four groups of ten: User and Userc as Strings, Usern as Doubles and Userchk as ints.
 * Every member has a getter that returns the stored value and a setter that overwrites it without
 * validation, so any rule on the values must be enforced by callers. Defaults are 0, "" or 0.00
 * according to type, so a new instance never returns null from a getter. The member names match
 * StructUserFieldLabels one for one, where all numbered members are Strings instead.
 */
package com.evvotix.merlincrm.structures;

public class StructUserFields {
    /**
     * ID and Company are primitive ints defaulting to 0, so they cannot hold null and an unset
     * value reads the same as a set zero.
     */
    private int ID = 0;
    private int Company = 0;
    /**
     * AccountType and Account start as "" and are independent; neither setter checks or changes
     * the other.
     */
    private String AccountType = "";
    private String Account = "";
    private String User1 = "";
    private String User2 = "";
    private String User3 = "";
    private String User4 = "";
    private String User5 = "";
    private String User6 = "";
    private String User7 = "";
    private String User8 = "";
    private String User9 = "";
    private String User10 = "";
    /**
     * The Userc group has the same String type and the same handling as the User group.
     */
    private String Userc1 = "";
    private String Userc2 = "";
    private String Userc3 = "";
    private String Userc4 = "";
    private String Userc5 = "";
    private String Userc6 = "";
    private String Userc7 = "";
    private String Userc8 = "";
    private String Userc9 = "";
    private String Userc10 = "";
    /**
     * The Usern members are boxed Doubles starting at 0.00; a setter given null stores it, and
     * unboxing that getter result to double then throws NullPointerException.
     */
    private Double Usern1 = 0.00;
    private Double Usern2 = 0.00;
    private Double Usern3 = 0.00;
    private Double Usern4 = 0.00;
    private Double Usern5 = 0.00;
    private Double Usern6 = 0.00;
    private Double Usern7 = 0.00;
    private Double Usern8 = 0.00;
    private Double Usern9 = 0.00;
    private Double Usern10= 0.00;
    /**
     * The Userchk members are primitive ints starting at 0; any int, negatives included, is
     * accepted because the setters have no range check.
     */
    private int Userchk1 = 0;
    private int Userchk2 = 0;
    private int Userchk3 = 0;
    private int Userchk4 = 0;
    private int Userchk5 = 0;
    private int Userchk6 = 0;
    private int Userchk7 = 0;
    private int Userchk8 = 0;
    private int Userchk9 = 0;
    private int Userchk10 = 0;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCompany() {
        return Company;
    }

    public void setCompany(int company) {
        Company = company;
    }

    public String getAccountType() {
        return AccountType;
    }

    /**
     * Stores the reference as passed, null included, which replaces the "" default.
     */
    public void setAccountType(String accountType) {
        AccountType = accountType;
    }

    public String getAccount() {
        return Account;
    }

    /**
     * Like setAccountType, this does no trimming or format check and stores null as given.
     */
    public void setAccount(String account) {
        Account = account;
    }

    public String getUser1() {
        return User1;
    }

    public void setUser1(String user1) {
        User1 = user1;
    }
    public String getUser2() {
        return User2;
    }

    public void setUser2(String user2) {
        User2 = user2;
    }
    public String getUser3() {
        return User3;
    }

    public void setUser3(String user3) {
        User3 = user3;
    }
    public String getUser4() {
        return User4;
    }

    public void setUser4(String user4) {
        User4 = user4;
    }

    public String getUser5() {
        return User5;
    }

    public void setUser5(String user5) {
        User5 = user5;
    }
    public String getUser6() {
        return User6;
    }

    public void setUser6(String user6) {
        User6 = user6;
    }
    public String getUser7() {
        return User7;
    }

    public void setUser7(String user7) {
        User7 = user7;
    }
    public String getUser8() {
        return User8;
    }

    public void setUser8(String user8) {
        User8 = user8;
    }
    public String getUser9() {
        return User9;
    }

    public void setUser9(String user9) {
        User9 = user9;
    }
    public String getUser10() {
        return User10;
    }

    public void setUser10(String user10) {
        User10 = user10;
    }

    public String getUserc1() {
        return Userc1;
    }

    /**
     * Overwrites only Userc1; the User group members with the same number are unaffected.
     */
    public void setUserc1(String userc1) {
        Userc1 = userc1;
    }
    public String getUserc2() {
        return Userc2;
    }

    public void setUserc2(String userc2) {
        Userc2 = userc2;
    }
    public String getUserc3() {
        return Userc3;
    }

    public void setUserc3(String userc3) {
        Userc3 = userc3;
    }

    public String getUserc4() {
        return Userc4;
    }

    public void setUserc4(String userc4) {
        Userc4 = userc4;
    }

    public String getUserc5() {
        return Userc5;
    }

    public void setUserc5(String userc5) {
        Userc5 = userc5;
    }
    public String getUserc6() {
        return Userc6;
    }

    public void setUserc6(String userc6) {
        Userc6 = userc6;
    }
    public String getUserc7() {
        return Userc7;
    }

    public void setUserc7(String userc7) {
        Userc7 = userc7;
    }
    public String getUserc8() {
        return Userc8;
    }

    public void setUserc8(String userc8) {
        Userc8 = userc8;
    }
    public String getUserc9() {
        return Userc9;
    }

    public void setUserc9(String userc9) {
        Userc9 = userc9;
    }
    public String getUserc10() {
        return Userc10;
    }

    public void setUserc10(String userc10) {
        Userc10 = userc10;
    }

    public Double getUsern1() {
        return Usern1;
    }

    /**
     * Accepts null, NaN or any magnitude; there is no rounding to the two places suggested by the
     * 0.00 initializers.
     */
    public void setUsern1(Double usern1) {
        Usern1 = usern1;
    }
    public Double getUsern2() {
        return Usern2;
    }

    public void setUsern2(Double usern2) {
        Usern2 = usern2;
    }
    public Double getUsern3() {
        return Usern3;
    }

    public void setUsern3(Double usern3) {
        Usern3 = usern3;
    }
    public Double getUsern4() {
        return Usern4;
    }

    public void setUsern4(Double usern4) {
        Usern4 = usern4;
    }

    public Double getUsern5() {
        return Usern5;
    }

    public void setUsern5(Double usern5) {
        Usern5 = usern5;
    }
    public Double getUsern6() {
        return Usern6;
    }

    public void setUsern6(Double usern6) {
        Usern6 = usern6;
    }
    public Double getUsern7() {
        return Usern7;
    }

    public void setUsern7(Double usern7) {
        Usern7 = usern7;
    }
    public Double getUsern8() {
        return Usern8;
    }

    public void setUsern8(Double usern8) {
        Usern8 = usern8;
    }
    public Double getUsern9() {
        return Usern9;
    }

    public void setUsern9(Double usern9) {
        Usern9 = usern9;
    }
    public Double getUsern10() {
        return Usern10;
    }

    public void setUsern10(Double usern10) {
        Usern10 = usern10;
    }

    public int getUserchk1() {
        return Userchk1;
    }

    /**
     * The value is stored as given, for example 5 stays 5; nothing restricts it to a set of
     * allowed values.
     */
    public void setUserchk1(int userchk1) {
        Userchk1 = userchk1;
    }

    public int getUserchk2() {
        return Userchk2;
    }

    public void setUserchk2(int userchk2) {
        Userchk2 = userchk2;
    }
    public int getUserchk3() {
        return Userchk3;
    }

    public void setUserchk3(int userchk3) {
        Userchk3 = userchk3;
    }
    public int getUserchk4() {
        return Userchk4;
    }

    public void setUserchk4(int userchk4) {
        Userchk4 = userchk4;
    }

    public int getUserchk5() {
        return Userchk5;
    }

    public void setUserchk5(int userchk5) {
        Userchk5 = userchk5;
    }
    public int getUserchk6() {
        return Userchk6;
    }

    public void setUserchk6(int userchk6) {
        Userchk6 = userchk6;
    }
    public int getUserchk7() {
        return Userchk7;
    }

    public void setUserchk7(int userchk7) {
        Userchk7 = userchk7;
    }
    public int getUserchk8() {
        return Userchk8;
    }

    public void setUserchk8(int userchk8) {
        Userchk8 = userchk8;
    }
    public int getUserchk9() {
        return Userchk9;
    }

    public void setUserchk9(int userchk9) {
        Userchk9 = userchk9;
    }
    public int getUserchk10() {
        return Userchk10;
    }

    public void setUserchk10(int userchk10) {
        // The last setter follows the same pattern and leaves ID, Company, the account fields and
        // the other numbered members unchanged.
        Userchk10 = userchk10;
    }
}
