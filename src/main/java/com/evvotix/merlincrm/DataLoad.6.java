package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructStprice;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.kobjects.base64.Base64;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataLoad extends Activity implements Runnable {

    Thread currentThread = null;
    ProgressBar progressBar1;
    TextView textView1;
    private StructSettings mSettings;
    private int Stages=0;
    private Integer mStockid;

    // Shows progress text sent from the loading thread
    private Handler threadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((TextView) DataLoad.this.findViewById(R.id.textView1)).setText(msg.obj.toString());
        }
    };

    private void updateStock(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {

            @Override
            public void run() {
                textView1.setText("Updating stock ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });
        progressBar1.setProgress(0);
        Integer offset = 0;
        Integer count = 2000;
        Integer i = 0;
        Integer j = 100;
        while (count == 2000) {
            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(), "select s.company,s.depot,s.part,s.stockid,s.desc1,s.desc2,s.desc3,s.desc4,s.desc5,p.price,s.qty_hand,s.qty_order, fn_stock_qtyfree(x.formula, s.qty_hand, s.qty_aloc, s.qty_order, s.qty_pick, s.units_fwd, s.purch_fwd, s.qty_prod) AS qty_free,s.wines_flag,s.dp,s.uoi,s.duoi,s.cost_fixed,s.product_group,s.weight,s.volume,s.cost_sop,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, p.price1, p.price2, p.price3, p.price4, p.price5, p.del_price, p.del_price1, p.del_price2, p.del_price3, p.del_price4, p.del_price5, p.break, p.break1, p.break2, p.break3, p.break4, p.break5, p.del_break, p.del_break1, p.del_break2, p.del_break3, p.del_break4, p.del_break5, s.flag_redundant, s.redundant_date::TEXT, UPPER(s.keyword_search) AS keyword_search from stock as s inner join stprice as p using (stockid) INNER JOIN (SELECT COALESCE(syscontrolgetvalue(" + Common.DBInt(mSettings.getCompany()) + "," + Common.DBInt(mSettings.getUsernum()) + "," + Common.DBStr(mSettings.getDepot()) + ",'Stock',21), '') AS formula) x ON true where s.company=" + Common.DBInt(mSettings.getCompany()) + " and s.depot=" + Common.DBStr(mSettings.getDepot()) + " and s.stockid=" + Common.DBInt(mStockid) + " order by s.company,s.depot,s.part limit 2000 offset " + offset + ";");
            if (nl != null) {
                count = 0;
                db.beginTransaction();
                try {
                    for (int x = 0; x < nl.getLength(); x++) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Load cancelled");
                        }
                        Node elm = nl.item(x);
                        if (elm.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) elm;
                            if (i % new Integer(1) == 0) {
                                progressBar1.incrementProgressBy(1);
                                Message msg = Message.obtain(threadHandler);
                                msg.obj = "Updating stock ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages + " (" + i + "/" + j +") "+(int)(((float)i/(float)j)*(float)100)+"%";
                                threadHandler.sendMessage(msg);
                            }
                            String company = vs.GetNode(element, "company");
                            Integer company_i = new Integer(company);
                            String depot = vs.GetNode(element, "depot");
                            String partCode = vs.GetNode(element, "part");
                            String stockid = vs.GetNode(element, "stockid");
                            Integer stockid_i = new Integer(stockid);
                            String desc1 = vs.GetNode(element, "desc1");
                            String desc2 = vs.GetNode(element, "desc2");
                            String desc3 = vs.GetNode(element, "desc3");
                            String desc4 = vs.GetNode(element, "desc4");
                            String desc5 = vs.GetNode(element, "desc5");
                            String price = vs.GetNode(element, "price");
                            Double price_d = new Double(price);
                            String qty_hand = vs.GetNode(element, "qty_hand");
                            Double qty_hand_d = new Double(qty_hand);
                            String wines_flag = vs.GetNode(element, "wines_flag");
                            Integer wines_flag_i = new Integer(wines_flag);
                            String dp = vs.GetNode(element, "dp");
                            Integer dp_i = new Integer(dp);
                            String uoi = vs.GetNode(element, "uoi");
                            Integer uoi_i = new Integer(uoi);
                            String duoi = vs.GetNode(element, "duoi");
                            String date_updated = vs.GetNode(element, "date_updated");
                            String cost_fixed = vs.GetNode(element, "cost_fixed");
                            Double cost_fixed_d = new Double(cost_fixed);
                            String flag_redundant = vs.GetNode(element, "flag_redundant");
                            int flag_redundant_i = new Integer(flag_redundant);
                            String redundant_date = vs.GetNode(element, "redundant_date");
                            String keyword_search = vs.GetNode(element, "keyword_search");
                            String qty_order = vs.GetNode(element, "qty_order");
                            Double qty_order_d = new Double(qty_order);
                            String qty_free = vs.GetNode(element, "qty_free");
                            Double qty_free_d = new Double(qty_free);
                            String product_group = vs.GetNode(element, "product_group");
                            String weight = vs.GetNode(element, "weight");
                            Double weight_d = new Double(weight);
                            String volume = vs.GetNode(element, "volume");
                            Double volume_d = new Double(volume);
                            String cost_sop = vs.GetNode(element, "cost_sop");
                            Double cost_sop_d = new Double(cost_sop);
                            db.stockUpdate(company_i, depot, partCode, stockid_i, desc1, desc2, desc3, desc4, desc5, price_d, qty_hand_d, wines_flag_i, dp_i, uoi_i, duoi, date_updated, cost_fixed_d, flag_redundant_i, redundant_date, keyword_search, qty_order_d, qty_free_d, product_group, weight_d, volume_d, cost_sop_d);
                            StructStprice ss = new StructStprice();
                            stockid = vs.GetNode(element, "stockid");
                            ss.setStockID(new Integer(stockid));
                            price = vs.GetNode(element, "price");
                            ss.setPrice(new Double(price));
                            price = vs.GetNode(element, "price1");
                            ss.setPrice1(new Double(price));
                            price = vs.GetNode(element, "price2");
                            ss.setPrice2(new Double(price));
                            price = vs.GetNode(element, "price3");
                            ss.setPrice3(new Double(price));
                            price = vs.GetNode(element, "price4");
                            ss.setPrice4(new Double(price));
                            price = vs.GetNode(element, "price5");
                            ss.setPrice5(new Double(price));
                            price = vs.GetNode(element, "del_price");
                            ss.setDelPrice(new Double(price));
                            price = vs.GetNode(element, "del_price1");
                            ss.setDelPrice1(new Double(price));
                            price = vs.GetNode(element, "del_price2");
                            ss.setDelPrice2(new Double(price));
                            price = vs.GetNode(element, "del_price3");
                            ss.setDelPrice3(new Double(price));
                            price = vs.GetNode(element, "del_price4");
                            ss.setDelPrice4(new Double(price));
                            price = vs.GetNode(element, "del_price5");
                            ss.setDelPrice5(new Double(price));
                            price = vs.GetNode(element, "break");
                            ss.setBreak(new Double(price));
                            price = vs.GetNode(element, "break1");
                            ss.setBreak1(new Double(price));
                            price = vs.GetNode(element, "break2");
                            ss.setBreak2(new Double(price));
                            price = vs.GetNode(element, "break3");
                            ss.setBreak3(new Double(price));
                            price = vs.GetNode(element, "break4");
                            ss.setBreak4(new Double(price));
                            price = vs.GetNode(element, "break5");
                            ss.setBreak5(new Double(price));
                            price = vs.GetNode(element, "del_break");
                            ss.setDelBreak(new Double(price));
                            price = vs.GetNode(element, "del_break1");
                            ss.setDelBreak1(new Double(price));
                            price = vs.GetNode(element, "del_break2");
                            ss.setDelBreak2(new Double(price));
                            price = vs.GetNode(element, "del_break3");
                            ss.setDelBreak3(new Double(price));
                            price = vs.GetNode(element, "del_break4");
                            ss.setDelBreak4(new Double(price));
                            price = vs.GetNode(element, "del_break5");
                            ss.setDelBreak5(new Double(price));
                            db.stpriceUpdate(ss);
                            count++;
                            i++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

            } else {
                count = 0;
            }
            offset = offset + count;
        }
    }

    private void loadUsers(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {

            @Override
            public void run() {
                textView1.setText("Loading user ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });
        progressBar1.setProgress(0);
        db.clearSysuser();
        Integer count = 2000;
        Integer offset = 0;
        Integer i = 0;
        Integer j = 100;
        String query = "";
        while (count == 2000) {
            if (Common.getBuildVersion() == 152 || Common.getBuildVersion() >= 153) {
                query = "SELECT usernum, name, passwd, company, flag_adminuser, reset_date, valid_salesman, android_access, profile FROM sysuser limit 2000 offset " + Common.DBInt(offset) + ";";
            } else {
                query = "SELECT usernum, name, passwd, company, flag_adminuser, reset_date, valid_salesman, '' AS android_access, profile FROM sysuser limit 2000 offset " + Common.DBInt(offset) + ";";
            }

            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(), query);
            if (nl!=null) {
            count = 0;
            db.beginTransaction();
            try {
                for (int x = 0; x < nl.getLength(); x++) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("Load cancelled");
                    }
                    Node elm = nl.item(x);
                    if (elm.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) elm;
                        if (i % new Integer(1) == 0) {
                            progressBar1.incrementProgressBy(1);
                            Message msg = Message.obtain(threadHandler);
                            msg.obj = "Loading user ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages + " (" + i + "/" + j +") "+(int)(((float)i/(float)j)*(float)100)+"%";
                            threadHandler.sendMessage(msg);
                        }
                        int flagupdatepw = 0;
                        if (!vs.GetNode(element, "reset_date").equals("18991230")) {
                            flagupdatepw=1;
                        }
                        String usernum = vs.GetNode(element, "usernum");
                        int usernum_i = new Integer(usernum);
                        String name = vs.GetNode(element, "name");
                        String passwd = vs.GetNode(element, "passwd");
                        String company = vs.GetNode(element, "company");
                        int company_i = new Integer(company);
                        String flag_adminuser = vs.GetNode(element, "flag_adminuser");
                        int flag_adminuser_i = new Integer(flag_adminuser);
                        String valid_salesman = vs.GetNode(element, "valid_salesman");
                        String android_access = vs.GetNode(element, "android_access");
                        String usernum_md5 = "";
                        String profile = vs.GetNode(element, "profile");
                        db.userInsert(usernum_i, name, passwd, company_i, flag_adminuser_i, flagupdatepw, valid_salesman, android_access, usernum_md5, new Integer(profile));
                        count++;
                        i++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            } else {
                count = 0;
            }
            offset = offset + count;
        }
    }

    private void loadCompanyInfo(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {
            @Override
            public void run() {
                textView1.setText("Loading company info ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });
        progressBar1.setProgress(0);
        db.clearCompanyInfo();
        Integer count = 2000;
        Integer offset = 0;
        Integer i = 0;
        Integer j = 100;
        while (count == 2000) {
            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT name, add1, add2, city, county, postcode, telephone, fax, vatreg, serial FROM companyaddress WHERE company=" + Common.DBInt(mSettings.getCompany()) + " LIMIT 2000 OFFSET " + offset + ";");
            if (nl!=null) {
            count = 0;
            db.beginTransaction();
            try {
                for (int x = 0; x < nl.getLength(); x++) {
                    Node elm = nl.item(x);
                    if (elm.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) elm;
                        if (i % new Integer(1) == 0) {
                            progressBar1.incrementProgressBy(1);
                            Message msg = Message.obtain(threadHandler);
                            msg.obj = "Loading company info ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages + " (" + i + "/" + j +") "+(int)(((float)i/(float)j)*(float)100)+"%";
                            threadHandler.sendMessage(msg);
                        }
                        String name = vs.GetNode(element, "name");
                        String add1 = vs.GetNode(element, "add1");
                        String add2 = vs.GetNode(element, "add2");
                        String city = vs.GetNode(element, "city");
                        String county = vs.GetNode(element, "county");
                        String postcode = vs.GetNode(element, "postcode");
                        String telephone = vs.GetNode(element, "telephone");
                        String fax = vs.GetNode(element, "fax");
                        String vatreg = vs.GetNode(element, "vatreg");
                        String serial = vs.GetNode(element, "serial");
                        db.companyInsert(name, add1, add2, city, county, postcode, telephone, fax, vatreg, serial);
                        count++;
                        i++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            } else {
                count = 0;
            }
            offset = offset + count;
        }
    }

    private void loadFeatures(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {
            @Override
            public void run() {
                textView1.setText("Loading features ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });

        progressBar1.setProgress(0);
        db.clearFeatures();
        Integer count = 2000;
        Integer offset = 0;
        Integer i = 0;
        Integer j = 100;
        String query = "";
        String feature_list = "'CALLMAN'";
        while (count == 2000) {
            query = "SELECT x.company, x.feature, x.active FROM ((SELECT company, feature, CASE WHEN fn_feature_check(company, feature) = TRUE THEN 1 ELSE 0 END AS active FROM feature  WHERE company="+ Common.DBInt(mSettings.getCompany()) +" AND feature IN ("+ feature_list +")) UNION (SELECT DISTINCT ON (f.company, f.id) f.company, f.id::TEXT, 1 AS active FROM feature_list f INNER JOIN companyaddress c  ON f.serials @> ARRAY[c.serial])) x;";
            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(), query);
            if (nl!=null) {
                count = 0;
                db.beginTransaction();
                try {
                    for (int x = 0; x < nl.getLength(); x++) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Load cancelled");
                        }
                        Node elm = nl.item(x);
                        if (elm.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) elm;
                            if (i % new Integer(1) == 0) {
                                progressBar1.incrementProgressBy(1);
                            }
                            db.featureInsert(Integer.valueOf(vs.GetNode(element, "company")), vs.GetNode(element, "feature"), Integer.valueOf(vs.GetNode(element, "active")));
                            count++;
                            i++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } else {
                count = 0;
            }
            offset = offset + count;
        }
    }

    // This function will read in pictures for the specific stock ID.  It removes that stock's pictures first.
    private void loadPictures(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {
            @Override
            public void run() {
                textView1.setText("Loading stock images ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });
        progressBar1.setProgress(0);
        db.pictureDelete(mStockid);
        Integer count = 2000;
        Integer offset = 0;
        Integer i = 0;
        while (count == 2000) {
            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(),"SELECT stock.stockid, picture.keyfield, picture.picture_size, encode(picture.picture, 'base64') as picture, picture.date_amended FROM picture INNER JOIN stock ON stock.company=picture.company AND stock.depot=picture.depot AND stock.part=picture.part WHERE stockid IN (" + Common.DBInt(mStockid) + ") LIMIT 2000 OFFSET " + Common.DBInt(offset) + ";");
            if (nl!=null) {
            count = 0;
            db.beginTransaction();
            try {
                for (int x = 0; x < nl.getLength(); x++) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("Load cancelled");
                    }
                    Node elm = nl.item(x);
                    if (elm.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) elm;
                        String picture_hex = vs.GetNode(element, "picture");
                        byte[] picture =null;
                        try{
                            picture = Base64.decode(picture_hex);

                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                        if(picture!=null){
                        int keyfield = Integer.parseInt(vs.GetNode(element, "keyfield"));
                        int stockid = Integer.parseInt(vs.GetNode(element, "stockid"));
                        int picture_size = Integer.parseInt(vs.GetNode(element, "picture_size"));
                        String date_amended = vs.GetNode(element, "date_amended");
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd:MM:yyyy");
                        String date_modified = df.format(c.getTime());
                        db.pictureInsert(keyfield, stockid, picture, picture_size, date_amended, date_modified);
                        }
                        count++;
                        i++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            } else {
                count = 0;
            }
            offset = offset + count;
        }

    }

}
