-- Stands in for the data of one small company in the CCBS back-office database: a handful of
-- rows a table, enough that every loader of Merlin CRM gets rows. Company 1, depot '01'.
-- Dates are relative to the day it is loaded, so the app's date windows find them. Load after
-- schema.sql.

INSERT INTO machine (machine_type, build) VALUES ('S', '180.000');

INSERT INTO companyaddress (company, name, add1, add2, city, county, postcode, telephone, fax, vatreg, serial) VALUES
	(1, 'Northwind Catering Supplies Ltd', 'Unit 4, Canal Wharf', 'Holbeck', 'Leeds', 'West Yorkshire', 'LS11 5PS',
		'0113 496 0000', '0113 496 0001', 'GB 123 4567 89', 1041);

-- Plain passwords, no reset due
INSERT INTO sysuser (usernum, name, passwd, company, flag_adminuser, reset_date, valid_salesman, android_access, profile) VALUES
	(1, 'Alice Admin', 'admin', 1, 1, '18991230', '', '', 1),
	(2, 'Sam Seller', 'sam', 1, 0, '18991230', 'S1', '', 1),
	(3, 'Pat Rep', 'pat', 1, 0, '18991230', 'S2', '', 1);

-- Labels of the customer user fields
INSERT INTO profile (profile, classname, controlname, text) VALUES
	(1, 'salescustomermaintenance', 'ccbslabel78', 'Loyalty tier'),
	(1, 'salescustomermaintenance', 'ccbslabel79', 'Buying group'),
	(1, 'salescustomermaintenance', 'ccbslabel99', 'Delivery days'),
	(1, 'salescustomermaintenance', 'ccbslabel101', 'Key account'),
	(1, 'salescustomermaintenance', 'ccbslabel104', 'Access notes'),
	(1, 'salescustomermaintenance', 'ccbslabel109', 'Covers a day'),
	(1, 'salescustomermaintenance', 'ccbscheck8', 'Newsletter');

-- SOP/87 quote account(s) for prospects, SOP/106 quotes allowed, Stock/21 free stock formula,
-- Sales/1 and Sales/2 the current sales period and year
INSERT INTO syscontrol (company, context, item, depot, usernum, value) VALUES
	(1, 'SOP', 87, '', 0, 'QUOTE'),
	(1, 'SOP', 106, '', 0, 'Y'),
	(1, 'Stock', 21, '', 0, 'H-A-P'),
	(1, 'Sales', 1, '', 0, '5'),
	(1, 'Sales', 2, '', 0, '2024');

-- The company asks for call management, which the licence refuses (feature_list stays empty)
INSERT INTO feature (company, feature) VALUES (1, 'CALLMAN');

INSERT INTO salesman (company, code, name) VALUES
	(1, 'S1', 'Sam Seller'),
	(1, 'S2', 'Pat Rep');

INSERT INTO area (company, code, name) VALUES
	(1, 'N', 'North'),
	(1, 'S', 'South');

INSERT INTO exchange (exchangeid, company, code, name, sell_rate, buy_rate) VALUES
	(1, 1, 'GBP', 'Pound sterling', 1, 1),
	(2, 1, 'EUR', 'Euro', 1.17, 1.15),
	(3, 1, 'USD', 'US dollar', 1.27, 1.25);

INSERT INTO delivery (deliveryid, company, code, name) VALUES
	(1, 1, 1, 'Next day'),
	(2, 1, 2, 'Standard'),
	(3, 1, 3, 'Collect');

INSERT INTO delivery_rule (company, delivery_code, country_code, max_weight, carriage, free_over) VALUES
	(1, 1, 'GB', 0, 9.95, 250),
	(1, 2, '', 30, 4.95, 100),
	(1, 3, '', 0, 0, 0);

INSERT INTO combo (company, comboid, item, text, itemdata, combo_value, seq) VALUES
	(1, 99, 0, 'Customer site', '0', '', 1),
	(1, 99, 1, 'Office', '1', '', 2),
	(1, 99, 2, 'Phone', '2', '', 3),
	(1, 100, 1, 'Call', 'CALL', '', 1),
	(1, 100, 2, 'Visit', 'VISIT', '', 2),
	(1, 100, 3, 'Email', 'EMAIL', '', 3),
	(1, 101, 1, 'Sales', 'SALES', '', 1),
	(1, 101, 2, 'Accounts', 'ACCOUNTS', '', 2),
	(1, 102, 1, 'Mr', 'Mr', '', 1),
	(1, 102, 2, 'Mrs', 'Mrs', '', 2),
	(1, 102, 3, 'Ms', 'Ms', '', 3),
	(1, 102, 4, 'Dr', 'Dr', '', 4),
	(1, 103, 1, 'Owner', 'Owner', '', 1),
	(1, 103, 2, 'Head Chef', 'Head Chef', '', 2),
	(1, 103, 3, 'Purchasing Manager', 'Purchasing Manager', '', 3),
	(1, 120, 1, 'Gold', 'Gold', '', 1),
	(1, 120, 2, 'Silver', 'Silver', '', 2),
	(1, 120, 3, 'Bronze', 'Bronze', '', 3),
	(1, 121, 1, 'Independent', 'Independent', '', 1),
	(1, 121, 2, 'Caterers Association', 'Caterers Association', '', 2),
	(1, 304, 1, 'Discontinued', 'Discontinued', '', 1),
	(1, 304, 2, 'End of line', 'End of line', '', 2),
	(1, 9000, 1, 'Sample pack', 'SAMPLE', '', 1),
	(1, 9000, 2, 'Price list', 'PRICELIST', '', 2),
	(1, 9000, 3, 'Catalogue', 'CATALOGUE', '', 3);

INSERT INTO notes (notesid, company, description, note, note_type) VALUES
	(1, 1, 'Sample left', 'Left a sample pack with the customer.', 'C'),
	(2, 1, 'Price list sent', 'Sent the current price list.', 'C'),
	(3, 1, 'Call back', 'Customer asked to be called back next week.', 'C');

INSERT INTO diary (company, type, diary_date, usernum) VALUES
	(1, 6, CURRENT_DATE + 14, 2),
	(1, 6, CURRENT_DATE + 15, 2),
	(1, 1, CURRENT_DATE + 3, 3);

-- Customers ---------------------------------------------------------------------------------

INSERT INTO customer (customerid, company, account, name, add1, add2, city, county, country, postcode, country_code,
	telephone, email, www, invoice_ac, category_ac, credit_limit, os_order, balance, delivery_code, salesman, stop_flag,
	currency_code, account_type, area, date_sale) VALUES
	(1, 1, 'ACME01', 'Acme Catering Ltd', '12 High Street', 'Chapel Allerton', 'Leeds', 'West Yorkshire', 'United Kingdom', 'LS7 3PD', 'GB',
		'0113 496 0123', 'orders@acme-catering.example', 'www.acme-catering.example', 'ACME01', 'TRADE', 5000, 320.50, 1250.40, 2, 'S1', 0,
		'GBP', 'C', 'N', CURRENT_DATE - 12),
	(2, 1, 'BELL01', 'Bellway Hotels Group', '1 Minster Yard', '', 'York', 'North Yorkshire', 'United Kingdom', 'YO1 7HH', 'GB',
		'01904 496 000', 'purchasing@bellway.example', '', 'BELL01', 'HOTEL', 15000, 0, 8420.00, 1, 'S1', 0,
		'GBP', 'C', 'N', CURRENT_DATE - 30),
	(3, 1, 'CORN01', 'Cornish Deli Co', '5 Lemon Street', '', 'Truro', 'Cornwall', 'United Kingdom', 'TR1 2LS', 'GB',
		'01872 496 000', 'hello@cornishdeli.example', '', 'CORN01', 'TRADE', 1000, 0, 0, 2, 'S2', 1,
		'GBP', 'C', 'S', CURRENT_DATE - 200),
	(4, 1, 'DUBL01', 'Dublin Fine Foods', '22 Capel Street', '', 'Dublin', 'Dublin', 'Ireland', 'D01 X2P3', 'IE',
		'+353 1 555 0100', 'buy@dublinfine.example', '', 'DUBL01', 'EXPORT', 8000, 0, 2310.75, 2, 'S2', 0,
		'EUR', 'C', 'S', CURRENT_DATE - 45),
	(5, 1, 'QUOTE', 'Quotations', '', '', '', '', '', '', 'GB',
		'', '', '', 'QUOTE', '', 0, 0, 0, 2, 'S1', 0,
		'GBP', 'Q', '', NULL);

UPDATE customer SET user_1 = 'Gold', user_2 = 'Independent', userc1 = 'Mon, Thu', userc3 = 'Yes', userc6 = 'Rear entrance',
	usern1 = 120, userchk1 = true
WHERE customerid = 1;
UPDATE customer SET user_1 = 'Silver', usern1 = 400 WHERE customerid = 2;

SELECT setval('customer_customerid_seq', 5);

INSERT INTO slbalance (customerid, exchangeid, balance, balance_0, balance_30, balance_60, balance_90, balance_120, balance_fwd,
	sale_mtd, cost_mtd, disc_mtd, rebate_mtd, sale_ytd, cost_ytd, order_value_os, despatch_value) VALUES
	(1, 1, 1250.40, 850.40, 300.00, 100.00, 0, 0, 0, 412.30, 250.10, 12.40, 0, 5230.80, 3120.55, 280.50, 40.00),
	(2, 1, 8420.00, 5000.00, 3420.00, 0, 0, 0, 0, 2100.00, 1300.00, 0, 50.00, 18400.00, 11200.00, 0, 0),
	(3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 640.00, 400.00, 0, 0),
	(4, 2, 2310.75, 2310.75, 0, 0, 0, 0, 0, 980.25, 600.00, 0, 0, 6100.00, 3900.00, 0, 0),
	(5, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

INSERT INTO slstats (customerid, company, account, sale_year, sale_period, sale, cost, disc, rebate) VALUES
	(1, 1, 'ACME01', 2023, 11, 980.00, 600.00, 20.00, 0),
	(1, 1, 'ACME01', 2023, 12, 1210.50, 740.00, 25.00, 0),
	(1, 1, 'ACME01', 2024, 1, 1105.00, 690.00, 22.00, 0),
	(1, 1, 'ACME01', 2024, 2, 1302.10, 780.25, 30.00, 0),
	(1, 1, 'ACME01', 2024, 3, 1045.40, 655.20, 18.50, 0),
	(1, 1, 'ACME01', 2024, 4, 1366.00, 795.00, 27.00, 0),
	(2, 1, 'BELL01', 2024, 1, 4200.00, 2600.00, 0, 100.00),
	(2, 1, 'BELL01', 2024, 2, 3900.00, 2400.00, 0, 100.00);

INSERT INTO sldelivery (sldeliveryid, company, account, name, add1, add2, city, county, country, postcode, country_code,
	telephone, fax, email, contact, area, default_address) VALUES
	(1, 1, 'ACME01', 'Acme Catering - Kitchen', '12 High Street', 'Chapel Allerton', 'Leeds', 'West Yorkshire', 'United Kingdom', 'LS7 3PD', 'GB',
		'0113 496 0124', '', 'kitchen@acme-catering.example', 'Jane Smith', 'N', 1),
	(2, 1, 'ACME01', 'Acme Catering - Harrogate', '3 Station Parade', '', 'Harrogate', 'North Yorkshire', 'United Kingdom', 'HG1 1TS', 'GB',
		'01423 496 000', '', '', 'Tom Baker', 'N', 0),
	(3, 1, 'BELL01', 'Bellway Hotel York', '1 Minster Yard', '', 'York', 'North Yorkshire', 'United Kingdom', 'YO1 7HH', 'GB',
		'01904 496 001', '', '', 'Priya Patel', 'N', 1);
SELECT setval('sldelivery_sldeliveryid_seq', 3);

-- Stock -------------------------------------------------------------------------------------

INSERT INTO stock (stockid, company, depot, part, desc1, desc2, keyword_search, product_group, qty_hand, qty_aloc, qty_order, qty_pick,
	wines_flag, dp, uoi, duoi, cost_fixed, cost_sop, weight, volume, flag_redundant, redundant_date) VALUES
	(1, 1, '01', 'LADLE01', 'Stainless steel ladle 12oz', 'Hanging hook', 'ladle steel kitchen', 'HW', 40, 4, 20, 2, 0, 2, 1, 'EACH', 3.10, 3.10, 0.250, 0.002, 0, NULL),
	(2, 1, '01', 'TONGS01', 'Serving tongs 30cm', '', 'tongs serving', 'HW', 25, 0, 0, 0, 0, 2, 1, 'EACH', 1.90, 1.90, 0.150, 0.001, 0, NULL),
	(3, 1, '01', 'TEA100', 'Breakfast tea bags x100', 'Fairtrade', 'tea bags breakfast', 'BEV', 300, 22, 100, 10, 0, 2, 1, 'BOX', 2.40, 2.40, 0.300, 0.002, 0, NULL),
	(4, 1, '01', 'COF1KG', 'Espresso coffee beans 1kg', 'Dark roast', 'coffee beans espresso', 'BEV', 60, 6, 24, 0, 0, 2, 1, 'BAG', 9.50, 9.50, 1.000, 0.003, 0, NULL),
	(5, 1, '01', 'NAPK500', 'Paper napkins x500', 'White 2-ply', 'napkins paper', 'DISP', 12, 0, 0, 0, 0, 2, 1, 'PACK', 3.20, 3.20, 1.200, 0.010, 1, CURRENT_DATE - 60),
	(6, 1, '02', 'LADLE01', 'Stainless steel ladle 12oz', 'Hanging hook', 'ladle steel kitchen', 'HW', 8, 0, 0, 0, 0, 2, 1, 'EACH', 3.10, 3.10, 0.250, 0.002, 0, NULL);
SELECT setval('stock_stockid_seq', 6);

INSERT INTO stprice (stockid, price, price1, price2, del_price, break1, break2) VALUES
	(1, 6.50, 6.20, 0, 6.95, 12, 0),
	(2, 4.20, 0, 0, 4.50, 0, 0),
	(3, 4.80, 4.50, 4.20, 5.10, 10, 50),
	(4, 18.00, 17.00, 0, 18.50, 12, 0),
	(5, 7.95, 0, 0, 8.25, 0, 0),
	(6, 6.50, 0, 0, 6.95, 0, 0);

INSERT INTO grpdesc (company, id, description, record_type, flag_contact) VALUES
	(1, 'BEV', 'Beverages', 'G', 1),
	(1, 'HW', 'Hardware', 'G', 0),
	(1, 'DISP', 'Disposables', 'G', 1);

INSERT INTO barcode (company, depot, part, barcode, quantity) VALUES
	(1, '01', 'LADLE01', '5012345000017', 1),
	(1, '01', 'TEA100', '5012345000024', 1),
	(1, '01', 'TEA100', '5012345000031', 12),
	(1, '01', 'NAPK500', '5012345000048', 1);

-- A 4x4 red PNG
INSERT INTO picture (keyfield, company, depot, part, picture, picture_size, date_amended) VALUES
	(1, 1, '01', 'LADLE01', decode('iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4IScHRwzEcQCxYxBBO0tjggAAAABJRU5ErkJggg==', 'base64'), 73, CURRENT_DATE - 10),
	(2, 1, '01', 'TEA100', decode('iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4IScHRwzEcQCxYxBBO0tjggAAAABJRU5ErkJggg==', 'base64'), 73, CURRENT_DATE - 10);
SELECT setval('picture_keyfield_seq', 2);

INSERT INTO psuedo (company, account, part, stock_part, desc1, bin, reorder) VALUES
	(1, 'ACME01', 'AC-TEA', 'TEA100', 'Acme house tea', 'B4', 20),
	(1, '', 'TEA-STD', 'TEA100', 'Standard tea bags', '', 0);

-- Discounts ---------------------------------------------------------------------------------

INSERT INTO pgroup (keyfield, company, account, product_group, part, discount_type, disc1, disc2, disc3, break_qty, exchangeid, date_start, date_finish) VALUES
	(1, 1, 'ACME01', 'HW', 'LADLE01', 0, 5.75, 0, 0, 0, 1, '1899-12-30', '1899-12-30'),
	(2, 1, 'ACME01', 'BEV', '', 1, 10, 0, 0, 0, 1, '1899-12-30', '1899-12-30'),
	(3, 1, 'ACME01', 'BEV', 'COF1KG', 2, 5, 2.5, 0, 6, 1, '1899-12-30', '1899-12-30'),
	(4, 1, 'BELL01', 'BEV', 'TEA100', 3, 0.30, 0, 0, 0, 1, '1899-12-30', '1899-12-30'),
	(5, 1, 'DUBL01', 'HW', '', 1, 7.5, 0, 0, 0, 2, CURRENT_DATE - 30, CURRENT_DATE + 335);
SELECT setval('pgroup_keyfield_seq', 5);

-- Orders and quotes -------------------------------------------------------------------------

INSERT INTO sophead (sopheadid, company, depot, sales_order, order_type, order_date, due_date, customerid, del_customerid, salesman, ref,
	order_value, delivery_notes, sldeliveryid, delivery_code, del_name, del_add1, del_add2, del_city, del_county, del_postcode, del_country,
	prospect_account, operator, webref1, flag_delete) VALUES
	(1, 1, '01', '100001', 'O', CURRENT_DATE - 3, CURRENT_DATE + 2, 1, 1, 'S1', 'PO-7781', 63.50, 'Deliver to the rear entrance', 1, 2,
		'Acme Catering - Kitchen', '12 High Street', 'Chapel Allerton', 'Leeds', 'West Yorkshire', 'LS7 3PD', 'United Kingdom', '', 2, 'ANDROID', 0),
	(2, 1, '01', '100002', 'Q', CURRENT_DATE - 8, CURRENT_DATE + 7, 1, 1, 'S1', 'Coffee trial', 96.90, '', 0, 2,
		'Acme Catering Ltd', '12 High Street', 'Chapel Allerton', 'Leeds', 'West Yorkshire', 'LS7 3PD', 'United Kingdom', '', 2, '', 0),
	(3, 1, '01', '100003', 'O', CURRENT_DATE - 1, CURRENT_DATE + 1, 2, 2, 'S1', 'BW-2231', 225.00, '', 3, 1,
		'Bellway Hotel York', '1 Minster Yard', '', 'York', 'North Yorkshire', 'YO1 7HH', 'United Kingdom', '', 2, '', 0),
	(4, 1, '01', '100004', 'Q', CURRENT_DATE - 6, CURRENT_DATE + 14, 5, 5, 'S1', 'Opening order', 81.00, '', 0, 2,
		'Green Leaf Cafe', '8 Parliament Street', '', 'Harrogate', 'North Yorkshire', 'HG1 2QU', 'United Kingdom', 'PROS01', 2, '', 0),
	(5, 1, '01', '100005', 'O', CURRENT_DATE - 20, CURRENT_DATE - 18, 1, 1, 'S1', 'Cancelled', 13.00, '', 0, 2,
		'Acme Catering Ltd', '12 High Street', '', 'Leeds', 'West Yorkshire', 'LS7 3PD', 'United Kingdom', '', 2, '', 1);
SELECT setval('sophead_sopheadid_seq', 5);

INSERT INTO sopquote (sopheadid, date_completed) VALUES
	(2, '1899-12-30'),
	(4, CURRENT_DATE - 2);

INSERT INTO sopdet (sopdetid, sopheadid, sales_order, line_type, order_line, stockid, part, description, qty_order, price, uoi, duoi, disc1) VALUES
	(1, 1, '100001', 'S', 1, 1, 'LADLE01', 'Stainless steel ladle 12oz', 4, 5.75, 1, 'EACH', 0),
	(2, 1, '100001', 'S', 2, 3, 'TEA100', 'Breakfast tea bags x100', 10, 4.50, 1, 'BOX', 10),
	(3, 1, '100001', 'M', 3, 0, '', 'Please ring on arrival', 0, 0, 1, '', 0),
	(4, 2, '100002', 'S', 1, 4, 'COF1KG', 'Espresso coffee beans 1kg', 6, 17.00, 1, 'BAG', 5),
	(5, 3, '100003', 'S', 1, 3, 'TEA100', 'Breakfast tea bags x100', 50, 4.50, 1, 'BOX', 0),
	(6, 4, '100004', 'S', 1, 3, 'TEA100', 'Breakfast tea bags x100', 10, 4.50, 1, 'BOX', 0),
	(7, 4, '100004', 'S', 2, 4, 'COF1KG', 'Espresso coffee beans 1kg', 2, 18.00, 1, 'BAG', 0),
	(8, 5, '100005', 'S', 1, 1, 'LADLE01', 'Stainless steel ladle 12oz', 2, 6.50, 1, 'EACH', 0);
SELECT setval('sopdet_sopdetid_seq', 8);

INSERT INTO sopdesc (sopdetid, sales_order, order_line, sub_line, description, message_type) VALUES
	(1, '100001', 1, 1, 'Engrave with the Acme logo', 1),
	(1, '100001', 1, 2, 'Internal: check engraving stock', 2);

-- Invoices ----------------------------------------------------------------------------------

INSERT INTO sltran (sltranid, company, customerid, invoice, invoice_date, due_date, invoice_total, payment_amount, fwd_payment_amount,
	customer_reference, sales_order, live_flag) VALUES
	(1, 1, 1, 'INV5001', CURRENT_DATE - 40, CURRENT_DATE - 10, 113.60, 113.60, 0, 'PO-7702', '100000', 0),
	(2, 1, 1, 'INV5002', CURRENT_DATE - 12, CURRENT_DATE + 18, 59.00, 20.00, 0, 'PO-7760', '099998', 0),
	(3, 1, 2, 'INV5003', CURRENT_DATE - 15, CURRENT_DATE + 15, 225.00, 0, 0, 'BW-2200', '099999', 0),
	(4, 1, 1, 'INV4990', CURRENT_DATE - 400, CURRENT_DATE - 370, 48.00, 48.00, 0, 'PO-7001', '099001', 1);
SELECT setval('sltran_sltranid_seq', 4);

INSERT INTO slconinv (company, invoice, sales_order) VALUES
	(1, 'INV5001', '100000'),
	(1, 'INV5002', '099998'),
	(1, 'INV5003', '099999');

INSERT INTO ainvdet (ainvdetid, company, invoice, sales_order, orig_order_line, layout_section, stockid, part, description, qty_inv, price, uoi, duoi, disc1) VALUES
	(1, 1, 'INV5001', '100000', 0, 'H', 0, '', 'Order 100000', 0, 0, 1, '', 0),
	(2, 1, 'INV5001', '100000', 1, 'D', 1, 'LADLE01', 'Stainless steel ladle 12oz', 10, 6.50, 1, 'EACH', 0),
	(3, 1, 'INV5001', '100000', 2, 'D', 3, 'TEA100', 'Breakfast tea bags x100', 12, 4.50, 1, 'BOX', 10),
	(4, 1, 'INV5002', '099998', 1, 'D', 1, 'LADLE01', 'Stainless steel ladle 12oz', 4, 5.75, 1, 'EACH', 0),
	(5, 1, 'INV5002', '099998', 2, 'D', 4, 'COF1KG', 'Espresso coffee beans 1kg', 2, 18.00, 1, 'BAG', 0),
	(6, 1, 'INV5003', '099999', 1, 'D', 3, 'TEA100', 'Breakfast tea bags x100', 50, 4.50, 1, 'BOX', 0);
SELECT setval('ainvdet_ainvdetid_seq', 6);

INSERT INTO sllast4 (company, account, depot, part, invoice1, ainvdetid1, date1, price1, qty1, invoice2, ainvdetid2, date2, price2, qty2) VALUES
	(1, 'ACME01', '01', 'LADLE01', 'INV5002', 4, CURRENT_DATE - 12, 5.75, 4, 'INV5001', 2, CURRENT_DATE - 40, 6.50, 10),
	(1, 'ACME01', '01', 'TEA100', 'INV5001', 3, CURRENT_DATE - 40, 4.50, 12, '', 0, '1899-12-30', 0, 0),
	(1, 'ACME01', '01', 'COF1KG', 'INV5002', 5, CURRENT_DATE - 12, 18.00, 2, '', 0, '1899-12-30', 0, 0),
	(1, 'ACME01', '01', 'NAPK500', 'INV4990', 0, CURRENT_DATE - 400, 7.50, 6, '', 0, '1899-12-30', 0, 0),
	(1, 'BELL01', '01', 'TEA100', 'INV5003', 6, CURRENT_DATE - 15, 4.50, 50, '', 0, '1899-12-30', 0, 0);

-- Contacts, notes, prospects ----------------------------------------------------------------

INSERT INTO slcname (keyfield, company, account, customer_keyfield, forename, surname, salutation, title, jobtitle, office_phone,
	personal_phone, mobile_phone, email, default_filter, last_contact, operator, flag_primary, frequency, default_calltime, next_contact, default_callday) VALUES
	(1, 1, 'ACME01', 1, 'Jane', 'Smith', 'Jane', 'Mrs', 'Head Chef', '0113 496 0124', '', '07700 900123', 'jane@acme-catering.example', 'SALES',
		CURRENT_DATE - 5 + time '14:30', 2, 1, 14, '10:00', CURRENT_DATE + 9, 2),
	(2, 1, 'ACME01', 1, 'Tom', 'Baker', 'Mr Baker', 'Mr', 'Purchasing Manager', '0113 496 0125', '', '', 'tom@acme-catering.example', 'ACCOUNTS',
		CURRENT_DATE - 20 + time '09:15', 2, 0, 30, '09:00', CURRENT_DATE + 10, 4),
	(3, 1, 'BELL01', 2, 'Priya', 'Patel', 'Priya', 'Ms', 'Purchasing Manager', '01904 496 002', '', '07700 900456', 'priya@bellway.example', 'SALES',
		CURRENT_DATE - 15 + time '11:00', 2, 1, 28, '11:00', CURRENT_DATE + 13, 3);
SELECT setval('slcname_keyfield_seq', 3);

INSERT INTO slcnote (keyfield, company, account, customer_keyfield, slcname_keyfield, note_date, note_note, reference, note_type, filter,
	operator, appointmentid, product1, response1) VALUES
	(1, 1, 'ACME01', 1, 1, CURRENT_DATE - 5 + time '14:30', E'Discussed the new menu.\nWants coffee samples.', 'Menu', 'VISIT', 'SALES', 2, 2, 'BEV', 'Interested'),
	(2, 1, 'ACME01', 1, 2, CURRENT_DATE - 20 + time '09:15', 'Price list emailed.', '', 'EMAIL', 'ACCOUNTS', 2, 0, '', ''),
	(3, 1, 'BELL01', 2, 3, CURRENT_DATE - 15 + time '11:00', 'Confirmed the tea order for the summer.', '', 'CALL', 'SALES', 2, 0, '', '');
SELECT setval('slcnote_keyfield_seq', 3);

INSERT INTO prospect (keyfield, company, account, name, add1, city, county, country, postcode, telephone, email, www, salesman, currency_code, area) VALUES
	(1, 1, 'PROS01', 'Green Leaf Cafe', '8 Parliament Street', 'Harrogate', 'North Yorkshire', 'United Kingdom', 'HG1 2QU', '01423 496 100',
		'hello@greenleaf.example', 'www.greenleaf.example', 'S1', 'GBP', 'N'),
	(2, 1, 'PROS02', 'Harbour Fish Bar', '2 Pier Road', 'Whitby', 'North Yorkshire', 'United Kingdom', 'YO21 3PU', '01947 496 200',
		'', '', 'S2', 'GBP', 'N');
SELECT setval('prospect_keyfield_seq', 2);

INSERT INTO prospect_name (keyfield, company, account, prospect_keyfield, forename, surname, salutation, title, jobtitle, office_phone,
	mobile_phone, email, default_filter, last_contact, operator, flag_primary, frequency, default_calltime, next_contact, default_callday) VALUES
	(1, 1, 'PROS01', 1, 'Lucy', 'Green', 'Lucy', 'Ms', 'Owner', '01423 496 100', '07700 900789', 'lucy@greenleaf.example', 'SALES',
		CURRENT_DATE - 7 + time '15:00', 2, 1, 14, '15:00', CURRENT_DATE + 7, 5),
	(2, 1, 'PROS02', 2, 'Mark', 'Fisher', 'Mark', 'Mr', 'Owner', '01947 496 200', '', '', 'SALES',
		NULL, 3, 1, 0, NULL, NULL, 0);
SELECT setval('prospect_name_keyfield_seq', 2);

INSERT INTO prospect_note (keyfield, company, account, prospect_keyfield, name_keyfield, note_date, note_note, reference, note_type, filter, operator) VALUES
	(1, 1, 'PROS01', 1, 1, CURRENT_DATE - 7 + time '15:00', 'Opening in June; interested in tea and coffee supply.', 'Intro', 'VISIT', 'SALES', 2),
	(2, 1, 'PROS01', 1, 1, CURRENT_DATE - 2 + time '10:00', 'Sent the opening-order quote.', '', 'EMAIL', 'SALES', 2);
SELECT setval('prospect_note_keyfield_seq', 2);

INSERT INTO appointment (appointmentid, company, contactid, source, date_time, operator, date_created, operator_created, type, description,
	reference, priority, date_reminder, duration, status, location) VALUES
	(1, 1, 1, 'C', CURRENT_DATE + 2 + time '10:30', 2, CURRENT_DATE - 5 + time '15:00', 2, 1, 'Menu tasting follow-up', 'Menu', 1, CURRENT_DATE + 2 + time '09:30', 60, 0, 0),
	(2, 1, 1, 'C', CURRENT_DATE - 5 + time '14:00', 2, CURRENT_DATE - 12 + time '09:00', 2, 1, 'Menu review', 'Menu', 0, CURRENT_DATE - 5 + time '13:00', 45, 1, 0),
	(3, 1, 1, 'P', CURRENT_DATE + 7 + time '11:00', 2, CURRENT_DATE - 7 + time '15:30', 2, 1, 'Opening order meeting', 'Intro', 2, CURRENT_DATE + 7 + time '10:00', 30, 0, 1),
	(4, 1, 3, 'C', CURRENT_DATE + 90 + time '10:00', 2, CURRENT_DATE - 1 + time '12:00', 2, 1, 'Winter menu', '', 0, CURRENT_DATE + 90 + time '09:00', 60, 0, 0);
SELECT setval('appointment_appointmentid_seq', 4);
