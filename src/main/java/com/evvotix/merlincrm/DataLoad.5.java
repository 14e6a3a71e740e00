package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSltrandet;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataLoad extends Activity implements Runnable {
    public Integer mCustomerid;
    private String Orders = "";
    private String Invoices = "";
    private StructSettings mSettings;
    ProgressBar progressBar1;
    TextView textView1;
    private int Stages=0;
    Thread currentThread = null;

    private Handler threadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView texView1 = (TextView) findViewById(R.id.textView1);
            texView1.setText(msg.obj.toString());
        }
    };

    public void loadOrders(WebService webService, Database database, int stage, Integer OrderRef) throws InterruptedException {
/*------------------------------------------------------------
#   LOAD ORDERS
#------------------------------------------------------------*/
     // Delete existing Sales Orders
        if (OrderRef == 0) {
            database.orderDelete(mCustomerid, 0);
        }else{
            database.execSQL("DELETE FROM orderheader where id ="+OrderRef);
            database.execSQL("DELETE FROM orderdetail where header_id ="+OrderRef);
        }
    if (mSettings == null) {
        mSettings = database.getSettings();
    }
        Orders="";
    // Show progress
            if (textView1!= null) {
                textView1.post(new Runnable() {
                    @Override
                    public void run() {
                        textView1.setText("Loading customer orders ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
                    }
                });
            }
            if (progressBar1 != null){progressBar1.setProgress(0);}
            String sSQL= "FROM sophead WHERE (customerid=" + Common.DBInt(mCustomerid)+" OR del_customerid = "+ Common.DBInt(mCustomerid) +") ";
            if (OrderRef != 0){
               sSQL=sSQL+" and sophead.sopheadid =" + Common.DBInt(OrderRef);
            }
            Integer Count = getCount(sSQL,webService, database) ;
            Integer iCount= 0;
            Integer iSubCount = 0;
            Integer iNoPerPage = 2000;
            Integer iTotal = 0;
            Boolean GotOrders = true;
            sSQL = "SELECT DISTINCT sophead.sopheadid, sophead.company, sophead.sales_order, sophead.order_value, sophead.order_date, "
            + "sophead.order_type,sophead.due_date,sophead.salesman,sophead.ref,sophead.customerid,sophead.del_customerid, "
            + "sophead.delivery_notes, sophead.sldeliveryid, sophead.delivery_code,sophead.del_name, sophead.del_add1, sophead.del_add2, sophead.del_city, "
            + "sophead.del_county, sophead.del_postcode, sophead.del_country, "
            + "CASE WHEN sopquote.date_completed IS NULL OR sopquote.date_completed <> '1899-12-30'::date THEN 'N' ELSE 'Y' END AS follow_up, "
            + "COALESCE(prospect.keyfield, 0) AS prospect_keyfield "
            + "from sophead "
            +" LEFT OUTER JOIN prospect ON sophead.company=prospect.company AND  sophead.prospect_account=prospect.account "
            +" LEFT OUTER JOIN sopquote ON sophead.sopheadid = sopquote.sopheadid "
            +"WHERE (customerid=" + Common.DBInt(mCustomerid)+" OR del_customerid = "+ Common.DBInt(mCustomerid) +") AND sophead.flag_delete = 0";

            if (OrderRef != 0) {
                sSQL = sSQL + " and sophead.sopheadid =" + Common.DBInt(OrderRef);
            }
            sSQL = sSQL+ " and sophead.depot=" + Common.DBStr(mSettings.getDepot());
            while (iNoPerPage == 2000) {
                // Page through the orders, starting after the rows already loaded
                NodeList child = webService.runSQL(mSettings.getURL(), mSettings.getDSN(),sSQL + " limit "+iNoPerPage+" offset "+Common.DBInt(iTotal)+";");
             // GET ORDERS DATA
                iSubCount=0;
                if (child != null) {
                    database.beginTransaction();
                    try {
                        iSubCount=0;
                        for (int i = 0; i < child.getLength(); i++) {
                            if (Thread.currentThread().isInterrupted()) {
                                throw new java.lang.InterruptedException("Load cancelled");
                            }
                            Node nde = child.item(i);
                            if (nde.getNodeType() == Node.ELEMENT_NODE) {
                                Element ele = (Element) nde;
                                if (progressBar1 != null) {
                                    if (iCount % new Integer(Math.max(1, Count / 100)) == 0) {
                                        progressBar1.incrementProgressBy(1);
                                        Message msg = Message.obtain(threadHandler);
                                        msg.obj = "Loading customer orders ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+iCount+"/"+Count+") "+(int) (( (float)iCount/ Count)*100) + "%";
                                        threadHandler.sendMessage(msg);
                                    }
                                }
                                if (OrderRef != 0) {
                                    database.execSQL("DELETE FROM orderheader where id =" + OrderRef);
                                    database.execSQL("DELETE FROM orderdetail where header_id =" + OrderRef);
                                }
                                Integer sophead = new Integer(webService.GetNode(ele, "sopheadid"));
                                Integer company =  mSettings.getCompany();
                                String salesorder = webService.GetNode(ele, "sales_order");
                                String ordertype = webService.GetNode(ele, "order_type");
                                Integer customerid = new Integer(webService.GetNode(ele, "customerid"));
                                Double value = new Double(webService.GetNode(ele, "order_value"));
                                String orderdate = webService.GetNode(ele, "order_date");
                                String duedate = webService.GetNode(ele, "due_date");
                                String salesman = webService.GetNode(ele, "salesman");
                                Integer prospect_id = new Integer(webService.GetNode(ele, "prospect_keyfield"));
                                String ponum = webService.GetNode(ele, "ref");
                                Integer del_customerid = new Integer(webService.GetNode(ele, "del_customerid"));
                                String follow_up = webService.GetNode(ele, "follow_up");
                                String del_instructions = webService.GetNode(ele, "delivery_notes");
                                Integer sldeliveryid = new Integer(webService.GetNode(ele, "sldeliveryid"));
                                Integer del_code = new Integer(webService.GetNode(ele, "delivery_code"));
                                String del_name = webService.GetNode(ele, "del_name");
                                String del_add1 = webService.GetNode(ele, "del_add1");
                                String del_add2 = webService.GetNode(ele, "del_add2");
                                String del_city = webService.GetNode(ele, "del_city");
                                String del_county = webService.GetNode(ele, "del_county");
                                String del_postcode = webService.GetNode(ele, "del_postcode");
                                String del_country = webService.GetNode(ele, "del_country");
                                database.headerInsert(sophead, company, salesorder, ordertype, customerid, value, orderdate, duedate, salesman,
                                        prospect_id, ponum, del_customerid, follow_up,del_instructions, sldeliveryid, del_code, del_name, del_add1,
                                        del_add2, del_city, del_county, del_postcode, del_country);
                                iCount++;
                                iSubCount++;
                                if (GotOrders) {
                                    Orders = webService.GetNode(ele, "sopheadid");
                                    GotOrders = false;
                                } else {
                                    Orders = Orders + "," + webService.GetNode(ele, "sopheadid");
                                }
                            }
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
                iTotal=iTotal+iSubCount;
                // A full page means there may be more orders to fetch
                iNoPerPage = iSubCount;
            }
    }

    public void loadDetail(WebService webService, Database database, int stage) throws InterruptedException {
    // Show progress
        if (textView1!= null) {
            textView1.post(new Runnable() {
                @Override
                public void run() {
        textView1.setText("Loading customer order lines ... "+ System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of "+Stages);
                        }
            });
        }
        if (progressBar1 != null){progressBar1.setProgress(0);}
        Integer Count=0;
        Integer iStart= 0;
        Integer iNoOfRecords= 0;
        Integer iNoPerPage = 2000;
        Integer iCount = 0;
        if (Orders.length() != 0) {
            Count = getCount("FROM sopdet WHERE sopheadid IN(" + Orders + ")", webService, database);
        }
        if (Count == 0){
            return;
        }
        while (iNoPerPage == 2000) {
            iNoOfRecords=0;
            NodeList child = webService.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT sopdetid,sopheadid,line_type,order_line," +
                    "sopdet.stockid,sopdet.part,sopdet.qty_order,sopdet.price,sopdet.uoi,sopdet.disc1,sopdet.disc2,sopdet.disc3,sopdet.duoi,"
                    + "COALESCE(stock.wines_flag, 0) as wines_flag ,"+
                    "sopdet.description || COALESCE((SELECT E'\\n' || " +
                    "ARRAY_TO_STRING(ARRAY_AGG(description ORDER BY sub_line), E'\\n') AS message  FROM sopdesc WHERE (message_type & 1) = 1 and " +
                    "sopdetid = sopdet.sopdetid GROUP BY sales_order, order_line), '') AS description from sopdet "+
                    "LEFT OUTER JOIN stock ON sopdet.stockid = stock.stockid WHERE sopheadid IN(" + Orders + ") limit "+iNoPerPage+" offset "+Common.DBInt(iStart)+";");
            if (child != null) {
                database.beginTransaction();
                try {
                    for (int i = 0; i < child.getLength(); i++) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new java.lang.InterruptedException("Load cancelled");
                        }
                        Node nde = child.item(i);
                        if (nde.getNodeType() == Node.ELEMENT_NODE) {
                            Element ele = (Element) nde;
                            if (progressBar1 != null) {
                                if (iCount % new Integer(Math.max(1, Count / 100)) == 0) {
                                    progressBar1.incrementProgressBy(1);
                                    Message msg = Message.obtain(threadHandler);
                                    msg.obj = "Loading customer order lines ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+iCount+"/"+Count+") "+(int) (( (float)iCount/ Count)*100) + "%";
                                    threadHandler.sendMessage(msg);
                                }
                            }
                            database.detailInsert(new Integer(webService.GetNode(ele, "sopdetid")), new Integer(webService.GetNode(ele, "sopheadid")), webService.GetNode(ele, "line_type"),
                                    new Integer(webService.GetNode(ele, "order_line")), new Integer(webService.GetNode(ele, "stockid")), webService.GetNode(ele, "part"),
                                    webService.GetNode(ele, "description"), new Double(webService.GetNode(ele, "qty_order")), new Double(webService.GetNode(ele, "price")),
                                    new Integer(webService.GetNode(ele, "uoi")), new Double(webService.GetNode(ele, "disc1")), new Double(webService.GetNode(ele, "disc2")),
                                    new Double(webService.GetNode(ele, "disc3")), mCustomerid, webService.GetNode(ele, "duoi"), 0, new Integer(webService.GetNode(ele, "wines_flag")));
                            iCount++;
                            iNoOfRecords++;
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
            iStart = iStart+iNoOfRecords;
            // A full page means there may be more lines to fetch
            iNoPerPage = iNoOfRecords;
        }
    }

    private void loadInvoices(WebService webService, Database database, int stage) throws InterruptedException {
/*------------------------------------------------------------
#   LOAD INVOICES
#------------------------------------------------------------*/
    // update Screen
            textView1.post(new Runnable() {
                @Override
                public void run() {
                    textView1.setText("Loading customer invoices ... "+ System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
                }
            });
            progressBar1.setProgress(0);
            Integer Count=0;
            Integer iCount = 0;
            Integer iStart= 0;
            Integer iNoOfRecords= 0;
            Integer iNoPerPage = 2000;
            // get count for progress bar
            Count = getCount("FROM sltran WHERE live_flag=0 AND customerid="+ Common.DBInt(mCustomerid), webService, database);
            Boolean GotInvoices = true;
            String sSQL = "";
            while (iNoPerPage == 2000){
            iNoOfRecords = 0;
// load invoice data
            sSQL = "SELECT sltranid,customerid,invoice,to_char(invoice_date, 'YYYY-MM-DD') as invoice_date,to_char(due_date,'YYYY-MM-DD') as due_date,invoice_total,(payment_amount+fwd_payment_amount) as payment_amount,customer_reference, "+
                    "sales_order,(invoice_total-(payment_amount+fwd_payment_amount)) as balance from sltran WHERE live_flag=0 AND customerid="+ Common.DBInt(mCustomerid)+" limit "+iNoPerPage+" offset "+Common.DBInt(iStart)+";";
            NodeList child = webService.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
            if (child != null) {
                database.beginTransaction();
                try {
                    for (int i = 0; i < child.getLength(); i++) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new java.lang.InterruptedException("Load cancelled");
                        }
                        Node nde = child.item(i);
                        if (nde.getNodeType() == Node.ELEMENT_NODE) {
                            Element ele = (Element) nde;
                            if (iCount % new Integer(Math.max(1, Count / 100)) == 0) {
                                progressBar1.incrementProgressBy(1);
                                Message msg = Message.obtain(threadHandler);
                                msg.obj = "Loading customer invoices ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+iCount+"/"+Count+") "+(int) (( (float)iCount/ Count)*100) + "%";
                                threadHandler.sendMessage(msg);
                            }
                            database.SltranInsert(new Integer(webService.GetNode(ele, "sltranid")), new Integer(webService.GetNode(ele, "customerid")),
                                    webService.GetNode(ele, "invoice"), webService.GetNode(ele, "invoice_date"), webService.GetNode(ele, "due_date"),
                                    new Double(webService.GetNode(ele, "invoice_total")), new Double(webService.GetNode(ele, "payment_amount")),
                                    webService.GetNode(ele, "customer_reference"), webService.GetNode(ele, "sales_order"), new Double(webService.GetNode(ele, "balance")));
                            iCount++;
                            iNoOfRecords++;
                            if (GotInvoices) {
                                Invoices = Common.DBStr(webService.GetNode(ele, "invoice"));
                                GotInvoices = false;
                            } else {
                                Invoices = Invoices + ", " + Common.DBStr(webService.GetNode(ele, "invoice"));
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
            iStart = iStart+iNoOfRecords;
            // A full page means there may be more invoices to fetch
            iNoPerPage = iNoOfRecords;

        }
    }

    private void loadInvoiceLines(WebService webService, Database database, int stage) throws InterruptedException {
    /*------------------------------------------------------------
#   LOAD INVOICE LINES
#------------------------------------------------------------*/
    // update Screen
             textView1.post(new Runnable() {
        @Override
        public void run() {
            textView1.setText("Loading customer invoice lines ... "+ System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
                    }
        });

        progressBar1.setProgress(0);
        Integer Count=0;
        Integer iCount = 0;
        Integer iStart= 0;
        Integer iNoOfRecords= 0;
        Integer iNoPerPage = 2000;

        if (Invoices.equals("")){
            return;
        }
        // get count for progress bar
        String sSQL =  "FROM slconinv INNER JOIN ainvdet ON ainvdet.company=slconinv.company AND ainvdet.invoice=slconinv.invoice AND " +
                "ainvdet.sales_order=slconinv.sales_order "+
                "WHERE ainvdet.company="+Common.DBInt(mSettings.getCompany())+" AND ainvdet.layout_section='D' AND slconinv.invoice IN ("+Invoices+")";
        Count = getCount(sSQL, webService, database);

        while (iNoPerPage == 2000) {
            iNoOfRecords = 0;
            sSQL =  "SELECT ainvdet.invoice, ainvdet.orig_order_line, ainvdet.sales_order, ainvdet.stockid, ainvdet.part, ainvdet.description, "+
                    "ainvdet.qty_inv, ainvdet.price,ainvdet.uoi, ainvdet.disc1, ainvdet.disc2, ainvdet.disc3, ainvdet.duoi, COALESCE(stock.wines_flag, 0) as wines_flag FROM slconinv "+
                            "INNER JOIN ainvdet ON ainvdet.company=slconinv.company AND ainvdet.invoice=slconinv.invoice AND ainvdet.sales_order=slconinv.sales_order "+
                            "LEFT OUTER JOIN stock ON ainvdet.stockid = stock.stockid "+
                            "WHERE slconinv.company="+Common.DBInt(mSettings.getCompany())+" AND ainvdet.layout_section='D' AND slconinv.invoice IN ("+Invoices+") limit "+iNoPerPage+" offset "+Common.DBInt(iStart)+";";
        NodeList child = webService.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
        if (child != null) {
            database.beginTransaction();
            try {
                for (int i = 0; i < child.getLength(); i++) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new java.lang.InterruptedException("Load cancelled");
                    }
                    Node nde = child.item(i);
                    if (nde.getNodeType() == Node.ELEMENT_NODE) {
                        Element ele = (Element) nde;
                        if (iCount % new Integer(Math.max(1, Count / 100)) == 0) {
                            progressBar1.incrementProgressBy(1);
                            Message msg = Message.obtain(threadHandler);
                            msg.obj = "Loading customer invoice lines ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+iCount+"/"+Count+") "+(int) (( (float)iCount/ Count)*100) + "%";
                            threadHandler.sendMessage(msg);
                        }
                        StructSltrandet Sltrandet = new StructSltrandet();
                        Sltrandet.setInvoice(webService.GetNode(ele, "invoice" ));
                        Sltrandet.setOrderLine(Integer.valueOf(webService.GetNode(ele,"orig_order_line")));
                        Sltrandet.setSalesOrder(webService.GetNode(ele,"sales_order"));
                        Sltrandet.setStockid(Integer.valueOf(webService.GetNode(ele,"stockid")));
                        Sltrandet.setPart(webService.GetNode(ele,"part"));
                        Sltrandet.setDesc(webService.GetNode(ele,"description" ));
                        Sltrandet.setQtyInv(Double.valueOf(webService.GetNode(ele,"qty_inv")));
                        Sltrandet.setPrice(Double.valueOf(webService.GetNode(ele,"price")));
                        Sltrandet.setUOI(Integer.valueOf(webService.GetNode(ele,"uoi" )));
                        Sltrandet.setDisc1(Double.valueOf(webService.GetNode(ele,"disc1")));
                        Sltrandet.setDisc2(Double.valueOf(webService.GetNode(ele,"disc2")));
                        Sltrandet.setDisc3(Double.valueOf(webService.GetNode(ele,"disc3")));
                        Sltrandet.setDUOI(webService.GetNode(ele,"duoi" ));
                        Sltrandet.setWinesFlag(Integer.valueOf(webService.GetNode(ele,"wines_flag")));
                        Sltrandet.setCustomerid(mCustomerid);
                        database.sltrandetInsert(Sltrandet);
                        iCount++;
                        iNoOfRecords++;
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
            iStart = iStart+iNoOfRecords;
            // A full page means there may be more lines to fetch
            iNoPerPage = iNoOfRecords;

        }
    }

}
