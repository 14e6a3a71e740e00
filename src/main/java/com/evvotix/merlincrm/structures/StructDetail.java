/*
 * Holds one order detail line behind getters and setters: its keys, line type and number, stock
 * and part, description, quantity, price, UOI, three discounts and two flags. The full constructor
 * fills every field except Prospect, which stays zero until setProspect is called. Nothing here
 * computes a line total or applies the discounts; values are stored exactly as given.
 */
package com.evvotix.merlincrm.structures;

// Order Detail Lines
public class StructDetail
{
	private int ID = 0;
	private int HeaderID = 0;
	private String LineType = "";
	private int LineNo = 0;
	private int StockID = 0;
	private String Part = "";
	private String Desc = "";
	/**
	 * Qty, Price and the three discounts are boxed Doubles, so a null passed through a setter or
	 * the constructor is stored and returned as null.
	 */
	private Double Qty = 0.0;
	private Double Price = 0.0;
	/**
	 * UOI is the one numeric field that starts at 1 instead of 0, so a line built with the
	 * no-argument constructor reads 1 here.
	 */
	private int UOI = 1; 
	private Double Disc1 = 0.0;
	private Double Disc2 = 0.0;
	private Double Disc3 = 0.0;
	private String Duoi = "";
	
	private int Prospect =0; // Flag if record uses prospect detail
	private int WinesFlag=0; // Flag to determine if Line is for a New Wine
	
	public StructDetail()
	{
		
	}

	/**
	 * id, headerid, lineno, stockid and uoi arrive as Integer but go into int fields. Passing null
	 * for any of them makes the constructor throw NullPointerException on unboxing. The Double
	 * arguments and duoi are stored as passed, null included.
	 */
	public StructDetail(Integer id, Integer headerid, String  linetype, Integer lineno, Integer stockid,
	String  part, String desc, Double qty, Double price, Integer uoi, Double disc1, Double disc2, 
	Double disc3, String duoi, int winesflag)
	{
		ID = id;
		HeaderID = headerid;
		
		LineType = linetype; 
		LineNo = lineno;
		StockID = stockid;
		Part = part;
		Desc = desc;
		Qty = qty;
		Price = price;
		UOI = uoi;
		Disc1 = disc1; 
		Disc2 = disc2; 
		Disc3 = disc3; 
		Duoi = duoi;
		WinesFlag = winesflag;
	}
	
	   public int getID()
       {
           return ID;
       }

       public void setID(int value)
	  {
	    ID = value;		
	  }
	
	  
	   public int getHeaderID()
       {
           return HeaderID;
       }

       public void setHeaderID(int value)
	  {
	    HeaderID = value;		
	  }
       
       public String getLineType()
       {
           return LineType;
       }

       public void setLineType(String value)
	  {
	    LineType = value;		
	  }
       
       public int getLineNo()
       {
           return LineNo;
       }

       public void setLineNo(int value)
	  {
	    LineNo = value;		
	  }
       
       public int getStockID()
       {
           return StockID;
       }

       public void setStockID(int value)
	  {
	    StockID = value;		
	  }
       
       public String getPart()
       {
           return Part;
       }

       public void setPart(String value)
	  {
	    Part = value;		
	  }
       
       public String getDesc()
       {
           return Desc;
       }

       public void setDesc(String value)
	  {
	    Desc = value;		
	  }
       
       public Double getQty()
       {
           return Qty;
       }

       public void setQty(Double value)
	  {
	    Qty = value;		
	  }
       
       public Double getPrice()
       {
           return Price;
       }

       public void setPrice(Double value)
	  {
	    Price = value;		
	  }
       
       public int getUOI()
       {
           return UOI;
       }

       public void setUOI(int value)
	  {
	    UOI = value;		
	  }
       
       public Double getDisc1()
       {
           return Disc1;
       }

       public void setDisc1(Double value)
	  {
	    Disc1 = value;		
	  }
       
       public Double getDisc2()
       {
           return Disc2;
       }

       public void setDisc2(Double value)
	  {
	    Disc2 = value;		
	  }
       
       public Double getDisc3()
       {
           return Disc3;
       }

       public void setDisc3(Double value)
	  {
	    Disc3 = value;		
	  }
       
       public String getDuoi()
       {
           return Duoi;
       }

       public void setDuoi(String value)
	  {
	    Duoi = value;		
	  }
       
       public int getProspect()
       {
		return Prospect;
       }

       public void setProspect(int value)
     	  {
     	    Prospect = value;		
     	  }
       
       public int getWinesFlag()
       {
  		return WinesFlag;
       }

       public void setWinesFlag(int value)
     	  {
     		WinesFlag = value;		
     	  }
       
}
