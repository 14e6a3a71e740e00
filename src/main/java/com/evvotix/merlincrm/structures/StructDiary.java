/*
 * Holds one diary entry's company, id, type, date text and user number behind getters and setters;
 * no constructor is declared, so Java supplies an empty one and every field starts at zero or an
 * empty string.
 */
package com.evvotix.merlincrm.structures;

//--------------------------------//
// Diary structure                //
//--------------------------------//

public class StructDiary 
{
	private int Company = 0;
	private int DiaryID = 0;
	private int DiaryType = 0;
	/**
	 * DiaryDate is plain text, so no date format is enforced here.
	 */
	private String DiaryDate = "";
	private int Usernum = 0; 



    public int getCompany()
    {
        return Company;
    }

    public void setCompany(int value)
	 {
	   Company = value;		
	 }

    public int getDiaryID()
    {
        return DiaryID;
    }

    public void setDiaryID(int value)
	 {
	   DiaryID = value;		
	 }
    
    public int getDiaryType()
    {
        return DiaryType;
    }

    public void setDiaryType(int value)
	 {
	   DiaryType = value;		
	 }
    
    public String getDiaryDate()
    {
        return DiaryDate;
    }

    public void setDiaryDate(String value)
	{
	  DiaryDate = value;		
	}

    public int getUsernum()
    {
        return Usernum;
    }

    public void setUsernum(int value)
	 {
		 Usernum = value;		
	 }
}
