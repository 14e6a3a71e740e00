/*
 * Stores an int Profile and forty String members in four groups of ten, User, Userc, Usern and
 * Userchk, each numbered 1 to 10. Each member has a plain getter and a setter that overwrites the
 * stored reference without trimming, checks or conversion. Every String starts as the empty string
 * and Profile as 0. The group names and numbering match StructUserFields in this package one for
 * one, but here all forty members are Strings, while there Usern holds Doubles and Userchk holds
 * ints. Nothing in either class ties an instance of one to an instance of the other.
 */
package com.evvotix.merlincrm.structures;

public class StructUserFieldLabels {
    /**
     * Profile is a primitive int that defaults to 0 and accepts any value; no other member of the
     * class refers to it.
     */
    private int Profile = 0;
    /**
     * The Strings start as "" rather than null, so a fresh instance's getters return null only
     * after a setter has been given null.
     */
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
     * The Userc group is typed and handled exactly like the User group; the class draws no
     * distinction between them.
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
     * The Usern members are Strings here, although the same-named members of StructUserFields are
     * Double; no parsing or number check happens in this class.
     */
    private String Usern1 = "";
    private String Usern2 = "";
    private String Usern3 = "";
    private String Usern4 = "";
    private String Usern5 = "";
    private String Usern6 = "";
    private String Usern7 = "";
    private String Usern8 = "";
    private String Usern9 = "";
    private String Usern10 = "";
    /**
     * The Userchk members are likewise Strings here, whereas StructUserFields holds ints under
     * these names.
     */
    private String Userchk1 = "";
    private String Userchk2 = "";
    private String Userchk3 = "";
    private String Userchk4 = "";
    private String Userchk5 = "";
    private String Userchk6 = "";
    private String Userchk7 = "";
    private String Userchk8 = "";
    private String Userchk9 = "";
    private String Userchk10 = "";

    public int getProfile() {
        return Profile;
    }

    /**
     * Any int is stored, including negatives; the setter has no range check.
     */
    public void setProfile(int profile) {
        Profile = profile;
    }

    public String getUser1() {
        return User1;
    }

    public void setUser1(String user1) {
        // Stores the reference as is, so passing null replaces the "" default and getUser1 then
        // returns null.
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

    public void setUserc1(String userc1) {
        // The setter takes any text, empty or long, with no length limit.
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

    public String getUsern1() {
        return Usern1;
    }

    public void setUsern1(String usern1) {
        // Any String is kept, including one that is not a number; converting it to the Double type
        // used in StructUserFields is left to callers.
        Usern1 = usern1;
    }
    public String getUsern2() {
        return Usern2;
    }

    public void setUsern2(String usern2) {
        Usern2 = usern2;
    }
    public String getUsern3() {
        return Usern3;
    }

    public void setUsern3(String usern3) {
        Usern3 = usern3;
    }
    public String getUsern4() {
        return Usern4;
    }

    public void setUsern4(String usern4) {
        Usern4 = usern4;
    }

    public String getUsern5() {
        return Usern5;
    }

    public void setUsern5(String usern5) {
        Usern5 = usern5;
    }
    public String getUsern6() {
        return Usern6;
    }

    public void setUsern6(String usern6) {
        Usern6 = usern6;
    }
    public String getUsern7() {
        return Usern7;
    }

    public void setUsern7(String usern7) {
        Usern7 = usern7;
    }
    public String getUsern8() {
        return Usern8;
    }

    public void setUsern8(String usern8) {
        Usern8 = usern8;
    }
    public String getUsern9() {
        return Usern9;
    }

    public void setUsern9(String usern9) {
        Usern9 = usern9;
    }
    public String getUsern10() {
        return Usern10;
    }

    public void setUsern10(String usern10) {
        Usern10 = usern10;
    }

    public String getUserchk1() {
        return Userchk1;
    }

    public void setUserchk1(String userchk1) {
        // Accepts any String; no conversion to the int used by StructUserFields happens here.
        Userchk1 = userchk1;
    }

    public String getUserchk2() {
        return Userchk2;
    }

    public void setUserchk2(String userchk2) {
        Userchk2 = userchk2;
    }
    public String getUserchk3() {
        return Userchk3;
    }

    public void setUserchk3(String userchk3) {
        Userchk3 = userchk3;
    }
    public String getUserchk4() {
        return Userchk4;
    }

    public void setUserchk4(String userchk4) {
        Userchk4 = userchk4;
    }

    public String getUserchk5() {
        return Userchk5;
    }

    public void setUserchk5(String userchk5) {
        Userchk5 = userchk5;
    }
    public String getUserchk6() {
        return Userchk6;
    }

    public void setUserchk6(String userchk6) {
        Userchk6 = userchk6;
    }
    public String getUserchk7() {
        return Userchk7;
    }

    public void setUserchk7(String userchk7) {
        Userchk7 = userchk7;
    }
    public String getUserchk8() {
        return Userchk8;
    }

    public void setUserchk8(String userchk8) {
        Userchk8 = userchk8;
    }
    public String getUserchk9() {
        return Userchk9;
    }

    public void setUserchk9(String userchk9) {
        Userchk9 = userchk9;
    }
    public String getUserchk10() {
        return Userchk10;
    }

    public void setUserchk10(String userchk10) {
        // The last setter follows the same pattern: it replaces only Userchk10 and leaves the
        // other thirty-nine labels and Profile untouched.
        Userchk10 = userchk10;
    }
}
