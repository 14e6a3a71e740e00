-- Stands in for the CCBS back-office (ERP) database that the CCBS web service runs Merlin CRM's
-- SQL against: only the tables, columns and server-side functions that the app's SQL names
-- (DataLoad, DataSave, WebService, SOPOrderEntry, StockSearchImages), plus what the stand-in
-- server (stubs/ccbs/java) stores the Set* operations in. Load it into a fresh database, then
-- seed.sql.
--
-- Numbers and flags the app parses are NOT NULL with a default: an empty value would fail its
-- Integer.valueOf/Double.valueOf.

-- System ------------------------------------------------------------------------------------

CREATE TABLE machine (
	machine_type char(1) NOT NULL,            -- 'S' = the server
	build varchar(20) NOT NULL                -- e.g. '180.000'
);

CREATE TABLE companyaddress (
	company integer PRIMARY KEY,
	name varchar(60) NOT NULL DEFAULT '',
	add1 varchar(60) NOT NULL DEFAULT '',
	add2 varchar(60) NOT NULL DEFAULT '',
	city varchar(40) NOT NULL DEFAULT '',
	county varchar(40) NOT NULL DEFAULT '',
	postcode varchar(12) NOT NULL DEFAULT '',
	telephone varchar(30) NOT NULL DEFAULT '',
	fax varchar(30) NOT NULL DEFAULT '',
	vatreg varchar(20) NOT NULL DEFAULT '',
	serial integer NOT NULL                   -- licence serial; feature_list grants by it
);

CREATE TABLE sysuser (
	usernum integer PRIMARY KEY,
	name varchar(40) NOT NULL DEFAULT '',
	passwd varchar(40) NOT NULL DEFAULT '',
	company integer NOT NULL DEFAULT 1,
	flag_adminuser integer NOT NULL DEFAULT 0,
	reset_date varchar(8) NOT NULL DEFAULT '18991230',   -- yyyymmdd; '18991230' = no reset due
	valid_salesman varchar(100) NOT NULL DEFAULT '',     -- comma list of salesman codes, '' = all
	android_access text NOT NULL DEFAULT '',             -- XML access rights, '' = everything
	profile integer NOT NULL DEFAULT 0
);

-- Screen labels by user profile (the app reads the customer user-field labels)
CREATE TABLE profile (
	profile integer NOT NULL,
	classname varchar(60) NOT NULL,
	controlname varchar(60) NOT NULL,
	text varchar(60) NOT NULL DEFAULT ''
);

-- Settings by context and item; depot '' and usernum 0 hold the company-wide value
CREATE TABLE syscontrol (
	company integer NOT NULL,
	context varchar(20) NOT NULL,
	item integer NOT NULL,
	depot varchar(4) NOT NULL DEFAULT '',
	usernum integer NOT NULL DEFAULT 0,
	value text NOT NULL DEFAULT ''
);

-- Licensed features. fn_feature_check refuses every one and feature_list is left empty: the
-- licence checks stay in force.
CREATE TABLE feature (
	company integer NOT NULL,
	feature varchar(20) NOT NULL
);

CREATE TABLE feature_list (
	company integer NOT NULL,
	id integer NOT NULL,
	serials integer[] NOT NULL DEFAULT '{}'
);

CREATE TABLE errlog (
	errlogid serial PRIMARY KEY,
	usernum integer NOT NULL,
	company integer NOT NULL,
	code varchar(40) NOT NULL DEFAULT '',
	title text NOT NULL DEFAULT '',
	description text NOT NULL DEFAULT '',
	date_logged timestamptz NOT NULL DEFAULT now()
);

-- Reference lists ---------------------------------------------------------------------------

CREATE TABLE salesman (
	company integer NOT NULL,
	code varchar(10) NOT NULL,
	name varchar(40) NOT NULL DEFAULT ''
);

CREATE TABLE area (
	company integer NOT NULL,
	code varchar(10) NOT NULL,
	name varchar(40) NOT NULL DEFAULT ''
);

CREATE TABLE exchange (
	exchangeid serial PRIMARY KEY,
	company integer NOT NULL,
	code varchar(3) NOT NULL,
	name varchar(30) NOT NULL DEFAULT '',
	sell_rate numeric(12,6) NOT NULL DEFAULT 1,
	buy_rate numeric(12,6) NOT NULL DEFAULT 1
);

CREATE TABLE delivery (
	deliveryid serial PRIMARY KEY,
	company integer NOT NULL,
	code integer NOT NULL,
	name varchar(40) NOT NULL DEFAULT ''
);

-- When a delivery method applies to an order, and its carriage (read by fn_delivery_rule).
-- '' and 0 mean no condition.
CREATE TABLE delivery_rule (
	delivery_ruleid serial PRIMARY KEY,
	company integer NOT NULL,
	delivery_code integer NOT NULL,
	country_code varchar(4) NOT NULL DEFAULT '',
	area varchar(10) NOT NULL DEFAULT '',
	postcode_prefix varchar(12) NOT NULL DEFAULT '',
	max_weight numeric(12,3) NOT NULL DEFAULT 0,
	max_volume numeric(12,3) NOT NULL DEFAULT 0,
	min_order_value numeric(12,2) NOT NULL DEFAULT 0,
	carriage numeric(12,2) NOT NULL DEFAULT 0,
	free_over numeric(12,2) NOT NULL DEFAULT 0
);

-- Drop-down lists: 99 appointment locations, 100 note types, 101 note filters, 102 contact
-- titles, 103 job titles, 120-129 customer user fields 1-10, 304 stock statuses
-- (item = stock.flag_redundant), 9000 drop-offs
CREATE TABLE combo (
	company integer NOT NULL,
	comboid integer NOT NULL,
	item integer NOT NULL,
	text varchar(60) NOT NULL DEFAULT '',
	itemdata varchar(60) NOT NULL DEFAULT '',
	combo_value varchar(60) NOT NULL DEFAULT '',
	seq integer NOT NULL DEFAULT 0
);

-- Note templates (note_type 'C')
CREATE TABLE notes (
	notesid serial PRIMARY KEY,
	company integer NOT NULL,
	description varchar(60) NOT NULL DEFAULT '',
	note text NOT NULL DEFAULT '',
	note_type char(1) NOT NULL DEFAULT 'C'
);

CREATE TABLE diary (
	diaryid serial PRIMARY KEY,
	company integer NOT NULL,
	type integer NOT NULL,                    -- 6 = day off
	diary_date date NOT NULL,
	usernum integer NOT NULL DEFAULT 0
);

-- Customers ---------------------------------------------------------------------------------

CREATE TABLE customer (
	customerid serial PRIMARY KEY,
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	name varchar(60) NOT NULL DEFAULT '',
	add1 varchar(60) NOT NULL DEFAULT '',
	add2 varchar(60) NOT NULL DEFAULT '',
	city varchar(40) NOT NULL DEFAULT '',
	county varchar(40) NOT NULL DEFAULT '',
	country varchar(40) NOT NULL DEFAULT '',
	postcode varchar(12) NOT NULL DEFAULT '',
	country_code varchar(4) NOT NULL DEFAULT '',
	telephone varchar(30) NOT NULL DEFAULT '',
	email varchar(80) NOT NULL DEFAULT '',
	www varchar(80) NOT NULL DEFAULT '',
	invoice_ac varchar(10) NOT NULL DEFAULT '',
	category_ac varchar(10) NOT NULL DEFAULT '',
	credit_limit numeric(12,2) NOT NULL DEFAULT 0,
	os_order numeric(12,2) NOT NULL DEFAULT 0,
	balance numeric(12,2) NOT NULL DEFAULT 0,
	delivery_code integer NOT NULL DEFAULT 0,
	salesman varchar(10) NOT NULL DEFAULT '',
	stop_flag integer NOT NULL DEFAULT 0,
	currency_code varchar(3) NOT NULL DEFAULT 'GBP',
	account_type char(1) NOT NULL DEFAULT 'C',
	area varchar(10) NOT NULL DEFAULT '',
	date_sale date,
	user_1 varchar(40) NOT NULL DEFAULT '',
	user_2 varchar(40) NOT NULL DEFAULT '',
	user_3 varchar(40) NOT NULL DEFAULT '',
	user4 varchar(40) NOT NULL DEFAULT '',
	user5 varchar(40) NOT NULL DEFAULT '',
	user6 varchar(40) NOT NULL DEFAULT '',
	user7 varchar(40) NOT NULL DEFAULT '',
	user8 varchar(40) NOT NULL DEFAULT '',
	user9 varchar(40) NOT NULL DEFAULT '',
	user10 varchar(40) NOT NULL DEFAULT '',
	userc1 varchar(40) NOT NULL DEFAULT '',
	userc2 varchar(40) NOT NULL DEFAULT '',
	userc3 varchar(40) NOT NULL DEFAULT '',
	userc4 varchar(40) NOT NULL DEFAULT '',
	userc5 varchar(40) NOT NULL DEFAULT '',
	userc6 varchar(40) NOT NULL DEFAULT '',
	userc7 varchar(40) NOT NULL DEFAULT '',
	userc8 varchar(40) NOT NULL DEFAULT '',
	userc9 varchar(40) NOT NULL DEFAULT '',
	userc10 varchar(40) NOT NULL DEFAULT '',
	usern1 numeric(14,4) NOT NULL DEFAULT 0,
	usern2 numeric(14,4) NOT NULL DEFAULT 0,
	usern3 numeric(14,4) NOT NULL DEFAULT 0,
	usern4 numeric(14,4) NOT NULL DEFAULT 0,
	usern5 numeric(14,4) NOT NULL DEFAULT 0,
	usern6 numeric(14,4) NOT NULL DEFAULT 0,
	usern7 numeric(14,4) NOT NULL DEFAULT 0,
	usern8 numeric(14,4) NOT NULL DEFAULT 0,
	usern9 numeric(14,4) NOT NULL DEFAULT 0,
	usern10 numeric(14,4) NOT NULL DEFAULT 0,
	userchk1 boolean NOT NULL DEFAULT false,
	userchk2 boolean NOT NULL DEFAULT false,
	userchk3 boolean NOT NULL DEFAULT false,
	userchk4 boolean NOT NULL DEFAULT false,
	userchk5 boolean NOT NULL DEFAULT false,
	userchk6 boolean NOT NULL DEFAULT false,
	userchk7 boolean NOT NULL DEFAULT false,
	userchk8 boolean NOT NULL DEFAULT false,
	userchk9 boolean NOT NULL DEFAULT false,
	userchk10 boolean NOT NULL DEFAULT false,
	UNIQUE (company, account)
);

CREATE TABLE slbalance (
	customerid integer PRIMARY KEY,
	exchangeid integer NOT NULL,
	balance numeric(12,2) NOT NULL DEFAULT 0,
	balance_0 numeric(12,2) NOT NULL DEFAULT 0,
	balance_30 numeric(12,2) NOT NULL DEFAULT 0,
	balance_60 numeric(12,2) NOT NULL DEFAULT 0,
	balance_90 numeric(12,2) NOT NULL DEFAULT 0,
	balance_120 numeric(12,2) NOT NULL DEFAULT 0,
	balance_fwd numeric(12,2) NOT NULL DEFAULT 0,
	sale_mtd numeric(12,2) NOT NULL DEFAULT 0,
	cost_mtd numeric(12,2) NOT NULL DEFAULT 0,
	disc_mtd numeric(12,2) NOT NULL DEFAULT 0,
	rebate_mtd numeric(12,2) NOT NULL DEFAULT 0,
	sale_ytd numeric(12,2) NOT NULL DEFAULT 0,
	cost_ytd numeric(12,2) NOT NULL DEFAULT 0,
	order_value_os numeric(12,2) NOT NULL DEFAULT 0,
	despatch_value numeric(12,2) NOT NULL DEFAULT 0
);

-- Sales by closed period
CREATE TABLE slstats (
	customerid integer NOT NULL,
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	sale_year integer NOT NULL,
	sale_period integer NOT NULL,
	sale numeric(12,2) NOT NULL DEFAULT 0,
	cost numeric(12,2) NOT NULL DEFAULT 0,
	disc numeric(12,2) NOT NULL DEFAULT 0,
	rebate numeric(12,2) NOT NULL DEFAULT 0
);

CREATE TABLE sldelivery (
	sldeliveryid serial PRIMARY KEY,
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	name varchar(60) NOT NULL DEFAULT '',
	add1 varchar(60) NOT NULL DEFAULT '',
	add2 varchar(60) NOT NULL DEFAULT '',
	city varchar(40) NOT NULL DEFAULT '',
	county varchar(40) NOT NULL DEFAULT '',
	country varchar(40) NOT NULL DEFAULT '',
	postcode varchar(12) NOT NULL DEFAULT '',
	country_code varchar(4) NOT NULL DEFAULT '',
	telephone varchar(30) NOT NULL DEFAULT '',
	fax varchar(30) NOT NULL DEFAULT '',
	email varchar(80) NOT NULL DEFAULT '',
	contact varchar(60) NOT NULL DEFAULT '',
	area varchar(10) NOT NULL DEFAULT '',
	default_address integer NOT NULL DEFAULT 0
);

-- Invoices: sltran headers (live_flag 0 = on the ledger), ainvdet lines (layout_section 'D' =
-- detail), slconinv links an invoice to the orders it invoiced
CREATE TABLE sltran (
	sltranid serial PRIMARY KEY,
	company integer NOT NULL,
	customerid integer NOT NULL,
	invoice varchar(12) NOT NULL,
	invoice_date date NOT NULL,
	due_date date NOT NULL,
	invoice_total numeric(12,2) NOT NULL DEFAULT 0,
	payment_amount numeric(12,2) NOT NULL DEFAULT 0,
	fwd_payment_amount numeric(12,2) NOT NULL DEFAULT 0,
	customer_reference varchar(30) NOT NULL DEFAULT '',
	sales_order varchar(12) NOT NULL DEFAULT '',
	live_flag integer NOT NULL DEFAULT 0
);

CREATE TABLE slconinv (
	company integer NOT NULL,
	invoice varchar(12) NOT NULL,
	sales_order varchar(12) NOT NULL
);

CREATE TABLE ainvdet (
	ainvdetid serial PRIMARY KEY,
	company integer NOT NULL,
	invoice varchar(12) NOT NULL,
	sales_order varchar(12) NOT NULL DEFAULT '',
	orig_order_line integer NOT NULL DEFAULT 0,
	layout_section char(1) NOT NULL DEFAULT 'D',
	stockid integer NOT NULL DEFAULT 0,
	part varchar(20) NOT NULL DEFAULT '',
	description varchar(60) NOT NULL DEFAULT '',
	qty_inv numeric(12,3) NOT NULL DEFAULT 0,
	price numeric(12,2) NOT NULL DEFAULT 0,
	uoi integer NOT NULL DEFAULT 1,
	duoi varchar(10) NOT NULL DEFAULT '',
	disc1 numeric(6,2) NOT NULL DEFAULT 0,
	disc2 numeric(6,2) NOT NULL DEFAULT 0,
	disc3 numeric(6,2) NOT NULL DEFAULT 0
);

-- The last four invoices of a part to an account, newest first
CREATE TABLE sllast4 (
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	depot varchar(4) NOT NULL,
	part varchar(20) NOT NULL,
	invoice1 varchar(12) NOT NULL DEFAULT '',
	invoice2 varchar(12) NOT NULL DEFAULT '',
	invoice3 varchar(12) NOT NULL DEFAULT '',
	invoice4 varchar(12) NOT NULL DEFAULT '',
	ainvdetid1 integer NOT NULL DEFAULT 0,
	ainvdetid2 integer NOT NULL DEFAULT 0,
	ainvdetid3 integer NOT NULL DEFAULT 0,
	ainvdetid4 integer NOT NULL DEFAULT 0,
	date1 date NOT NULL DEFAULT '1899-12-30',
	date2 date NOT NULL DEFAULT '1899-12-30',
	date3 date NOT NULL DEFAULT '1899-12-30',
	date4 date NOT NULL DEFAULT '1899-12-30',
	price1 numeric(12,2) NOT NULL DEFAULT 0,
	price2 numeric(12,2) NOT NULL DEFAULT 0,
	price3 numeric(12,2) NOT NULL DEFAULT 0,
	price4 numeric(12,2) NOT NULL DEFAULT 0,
	qty1 numeric(12,3) NOT NULL DEFAULT 0,
	qty2 numeric(12,3) NOT NULL DEFAULT 0,
	qty3 numeric(12,3) NOT NULL DEFAULT 0,
	qty4 numeric(12,3) NOT NULL DEFAULT 0
);

-- Stock -------------------------------------------------------------------------------------

CREATE TABLE stock (
	stockid serial PRIMARY KEY,
	company integer NOT NULL,
	depot varchar(4) NOT NULL,
	part varchar(20) NOT NULL,
	desc1 varchar(60) NOT NULL DEFAULT '',
	desc2 varchar(60) NOT NULL DEFAULT '',
	desc3 varchar(60) NOT NULL DEFAULT '',
	desc4 varchar(60) NOT NULL DEFAULT '',
	desc5 varchar(60) NOT NULL DEFAULT '',
	keyword_search varchar(200) NOT NULL DEFAULT '',
	product_group varchar(10) NOT NULL DEFAULT '',
	qty_hand numeric(12,3) NOT NULL DEFAULT 0,
	qty_aloc numeric(12,3) NOT NULL DEFAULT 0,
	qty_order numeric(12,3) NOT NULL DEFAULT 0,
	qty_pick numeric(12,3) NOT NULL DEFAULT 0,
	units_fwd numeric(12,3) NOT NULL DEFAULT 0,
	purch_fwd numeric(12,3) NOT NULL DEFAULT 0,
	qty_prod numeric(12,3) NOT NULL DEFAULT 0,
	wines_flag integer NOT NULL DEFAULT 0,
	dp integer NOT NULL DEFAULT 0,
	uoi integer NOT NULL DEFAULT 1,
	duoi varchar(10) NOT NULL DEFAULT 'EACH',
	cost_fixed numeric(12,2) NOT NULL DEFAULT 0,
	cost_sop numeric(12,2) NOT NULL DEFAULT 0,
	weight numeric(12,3) NOT NULL DEFAULT 0,
	volume numeric(12,3) NOT NULL DEFAULT 0,
	flag_redundant integer NOT NULL DEFAULT 0,
	redundant_date date,
	UNIQUE (company, depot, part)
);

-- Selling prices: price, and price1-5 from quantity break1-5 on; del_ the same for delivered
CREATE TABLE stprice (
	stockid integer PRIMARY KEY,
	price numeric(12,2) NOT NULL DEFAULT 0,
	price1 numeric(12,2) NOT NULL DEFAULT 0,
	price2 numeric(12,2) NOT NULL DEFAULT 0,
	price3 numeric(12,2) NOT NULL DEFAULT 0,
	price4 numeric(12,2) NOT NULL DEFAULT 0,
	price5 numeric(12,2) NOT NULL DEFAULT 0,
	del_price numeric(12,2) NOT NULL DEFAULT 0,
	del_price1 numeric(12,2) NOT NULL DEFAULT 0,
	del_price2 numeric(12,2) NOT NULL DEFAULT 0,
	del_price3 numeric(12,2) NOT NULL DEFAULT 0,
	del_price4 numeric(12,2) NOT NULL DEFAULT 0,
	del_price5 numeric(12,2) NOT NULL DEFAULT 0,
	break numeric(12,3) NOT NULL DEFAULT 0,
	break1 numeric(12,3) NOT NULL DEFAULT 0,
	break2 numeric(12,3) NOT NULL DEFAULT 0,
	break3 numeric(12,3) NOT NULL DEFAULT 0,
	break4 numeric(12,3) NOT NULL DEFAULT 0,
	break5 numeric(12,3) NOT NULL DEFAULT 0,
	del_break numeric(12,3) NOT NULL DEFAULT 0,
	del_break1 numeric(12,3) NOT NULL DEFAULT 0,
	del_break2 numeric(12,3) NOT NULL DEFAULT 0,
	del_break3 numeric(12,3) NOT NULL DEFAULT 0,
	del_break4 numeric(12,3) NOT NULL DEFAULT 0,
	del_break5 numeric(12,3) NOT NULL DEFAULT 0
);

-- Product groups (record_type 'G'); flag_contact 1 = offered on contact notes
CREATE TABLE grpdesc (
	company integer NOT NULL,
	id varchar(10) NOT NULL,
	description varchar(60) NOT NULL DEFAULT '',
	record_type char(1) NOT NULL DEFAULT 'G',
	flag_contact integer NOT NULL DEFAULT 0
);

CREATE TABLE barcode (
	company integer NOT NULL,
	depot varchar(4) NOT NULL,
	part varchar(20) NOT NULL,
	barcode varchar(30) NOT NULL,
	quantity numeric(12,3) NOT NULL DEFAULT 1
);

CREATE TABLE picture (
	keyfield serial PRIMARY KEY,
	company integer NOT NULL,
	depot varchar(4) NOT NULL,
	part varchar(20) NOT NULL,
	picture bytea NOT NULL,
	picture_size integer NOT NULL DEFAULT 0,
	date_amended date NOT NULL DEFAULT CURRENT_DATE
);

-- Pseudo parts: an account's own code (part) for a stock part; account '' = every account.
-- The table's name is spelt as the app spells it.
CREATE TABLE psuedo (
	psuedoid serial PRIMARY KEY,
	company integer NOT NULL,
	account varchar(10) NOT NULL DEFAULT '',
	part varchar(20) NOT NULL,
	stock_part varchar(20) NOT NULL,
	desc1 varchar(60) NOT NULL DEFAULT '',
	desc2 varchar(60) NOT NULL DEFAULT '',
	desc3 varchar(60) NOT NULL DEFAULT '',
	desc4 varchar(60) NOT NULL DEFAULT '',
	desc5 varchar(60) NOT NULL DEFAULT '',
	bin varchar(10) NOT NULL DEFAULT '',
	reorder numeric(12,3) NOT NULL DEFAULT 0
);

-- Discounts and special prices (pgroup) -----------------------------------------------------

-- Names of the discount types, by DiscountEntry's list positions
CREATE TABLE discount_type (
	code integer PRIMARY KEY,
	name varchar(30) NOT NULL
);

INSERT INTO discount_type (code, name) VALUES
	(0, 'Fixed Price'), (1, 'Line Discount'), (2, 'Net Price %'), (3, 'Net Price Amount'),
	(4, 'Cost Plus %'), (5, 'Cost Plus Amount'), (6, 'Cost Markup %'), (8, 'SOP Cost Plus %'),
	(9, 'Category Price List'), (11, 'Barrel Discount'), (12, 'Tonnage'),
	(13, 'SOP Cost Plus Amount'), (16, 'Fixed Cost Plus %');

-- One row an account's discount on a part, or (part '') on a product group. flag_action 3
-- marks a row the app deleted; date_start/date_finish '1899-12-30' = no limit.
CREATE TABLE pgroup (
	keyfield serial PRIMARY KEY,
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	product_group varchar(10) NOT NULL DEFAULT '',
	depot varchar(4) NOT NULL DEFAULT '',
	part varchar(20) NOT NULL DEFAULT '',
	discount_type integer NOT NULL DEFAULT 1,
	disc1 numeric(12,2) NOT NULL DEFAULT 0,
	disc2 numeric(12,2) NOT NULL DEFAULT 0,
	disc3 numeric(12,2) NOT NULL DEFAULT 0,
	price_code integer NOT NULL DEFAULT 0,
	date1 date NOT NULL DEFAULT '1899-12-30',
	date2 date NOT NULL DEFAULT '1899-12-30',
	break_qty numeric(12,3) NOT NULL DEFAULT 0,
	contract varchar(20) NOT NULL DEFAULT '',
	cost numeric(12,2) NOT NULL DEFAULT 0,
	cost_disc1 numeric(12,2) NOT NULL DEFAULT 0,
	cost_disc2 numeric(12,2) NOT NULL DEFAULT 0,
	cost_disc3 numeric(12,2) NOT NULL DEFAULT 0,
	collected_delivered integer NOT NULL DEFAULT 0,
	message varchar(60) NOT NULL DEFAULT '',
	supplier varchar(10) NOT NULL DEFAULT '',
	operator integer NOT NULL DEFAULT 0,
	flag_cost integer NOT NULL DEFAULT 0,
	exchangeid integer NOT NULL DEFAULT 0,
	min_stock numeric(12,3) NOT NULL DEFAULT 0,
	max_stock numeric(12,3) NOT NULL DEFAULT 0,
	price_quote_sopheadid integer NOT NULL DEFAULT 0,
	break_band integer NOT NULL DEFAULT 0,
	flag_aggregate integer NOT NULL DEFAULT 0,
	flag_absolute integer NOT NULL DEFAULT 0,
	flag_exclude_breaks integer NOT NULL DEFAULT 0,
	main_supplier varchar(10) NOT NULL DEFAULT '',
	flag_cost_amount integer NOT NULL DEFAULT 0,
	flag_action integer NOT NULL DEFAULT 0,
	date_start date NOT NULL DEFAULT '1899-12-30',
	date_finish date NOT NULL DEFAULT '1899-12-30',
	linked_pgroupid integer NOT NULL DEFAULT 0
);

-- Orders and quotes -------------------------------------------------------------------------

CREATE SEQUENCE sales_order_seq START 100100;

-- order_type 'O' = order, 'Q' = quote; a prospect's quote is raised on a quote account and
-- names the prospect in prospect_account
CREATE TABLE sophead (
	sopheadid serial PRIMARY KEY,
	company integer NOT NULL,
	depot varchar(4) NOT NULL,
	sales_order varchar(12) NOT NULL,
	order_type char(1) NOT NULL DEFAULT 'O',
	order_date date NOT NULL DEFAULT CURRENT_DATE,
	due_date date NOT NULL DEFAULT CURRENT_DATE,
	customerid integer NOT NULL,
	del_customerid integer NOT NULL,
	salesman varchar(10) NOT NULL DEFAULT '',
	ref varchar(30) NOT NULL DEFAULT '',
	order_value numeric(12,2) NOT NULL DEFAULT 0,
	carriage numeric(12,2) NOT NULL DEFAULT 0,
	delivery_notes text NOT NULL DEFAULT '',
	sldeliveryid integer NOT NULL DEFAULT 0,
	delivery_code integer NOT NULL DEFAULT 0,
	del_name varchar(60) NOT NULL DEFAULT '',
	del_add1 varchar(60) NOT NULL DEFAULT '',
	del_add2 varchar(60) NOT NULL DEFAULT '',
	del_city varchar(40) NOT NULL DEFAULT '',
	del_county varchar(40) NOT NULL DEFAULT '',
	del_postcode varchar(12) NOT NULL DEFAULT '',
	del_country varchar(40) NOT NULL DEFAULT '',
	prospect_account varchar(10) NOT NULL DEFAULT '',
	email varchar(80) NOT NULL DEFAULT '',
	operator integer NOT NULL DEFAULT 0,
	webref1 varchar(30) NOT NULL DEFAULT '',
	webref2 varchar(30) NOT NULL DEFAULT '',
	webref3 varchar(30) NOT NULL DEFAULT '',
	tag_on_sophead varchar(30) NOT NULL DEFAULT '',
	flag_delete integer NOT NULL DEFAULT 0
);

-- A quote's follow-up: date_completed '1899-12-30' = still to follow up
CREATE TABLE sopquote (
	sopheadid integer PRIMARY KEY,
	date_completed date NOT NULL DEFAULT '1899-12-30'
);

-- line_type 'S' = stock line, 'M' = message line
CREATE TABLE sopdet (
	sopdetid serial PRIMARY KEY,
	sopheadid integer NOT NULL,
	sales_order varchar(12) NOT NULL DEFAULT '',
	line_type char(1) NOT NULL DEFAULT 'S',
	order_line integer NOT NULL,
	stockid integer NOT NULL DEFAULT 0,
	part varchar(20) NOT NULL DEFAULT '',
	pseudo varchar(20) NOT NULL DEFAULT '',
	bin varchar(10) NOT NULL DEFAULT '',
	description varchar(200) NOT NULL DEFAULT '',
	qty_order numeric(12,3) NOT NULL DEFAULT 0,
	price numeric(12,2) NOT NULL DEFAULT 0,
	uoi integer NOT NULL DEFAULT 1,
	duoi varchar(10) NOT NULL DEFAULT '',
	disc1 numeric(6,2) NOT NULL DEFAULT 0,
	disc2 numeric(6,2) NOT NULL DEFAULT 0,
	disc3 numeric(6,2) NOT NULL DEFAULT 0
);

-- Extra text lines under an order line; message_type bit 1 = shown on the order
CREATE TABLE sopdesc (
	sopdescid serial PRIMARY KEY,
	sopdetid integer NOT NULL,
	sales_order varchar(12) NOT NULL,
	order_line integer NOT NULL,
	sub_line integer NOT NULL,
	description varchar(200) NOT NULL DEFAULT '',
	message_type integer NOT NULL DEFAULT 1
);

-- Proofs of delivery: the customer's signature, sent after the order
CREATE TABLE pod (
	podid serial PRIMARY KEY,
	usernum integer NOT NULL,
	company integer NOT NULL,
	depot varchar(4) NOT NULL,
	account varchar(10) NOT NULL,
	sales_order varchar(12) NOT NULL,
	image_size integer NOT NULL,
	image bytea NOT NULL,
	image_type integer NOT NULL DEFAULT 0,
	date_created timestamptz NOT NULL DEFAULT now()
);

-- Contacts, notes, prospects ----------------------------------------------------------------

CREATE TABLE slcname (
	keyfield serial PRIMARY KEY,
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	customer_keyfield integer NOT NULL,
	forename varchar(40) NOT NULL DEFAULT '',
	surname varchar(40) NOT NULL DEFAULT '',
	salutation varchar(40) NOT NULL DEFAULT '',
	title varchar(20) NOT NULL DEFAULT '',
	jobtitle varchar(40) NOT NULL DEFAULT '',
	office_phone varchar(30) NOT NULL DEFAULT '',
	personal_phone varchar(30) NOT NULL DEFAULT '',
	mobile_phone varchar(30) NOT NULL DEFAULT '',
	email varchar(80) NOT NULL DEFAULT '',
	default_filter varchar(20) NOT NULL DEFAULT '',
	last_contact timestamp,
	operator integer NOT NULL DEFAULT 0,
	flag_primary integer NOT NULL DEFAULT 0,
	frequency integer NOT NULL DEFAULT 0,
	default_calltime time,
	next_contact date,
	default_callday integer NOT NULL DEFAULT 0
);

CREATE TABLE slcnote (
	keyfield serial PRIMARY KEY,
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	customer_keyfield integer NOT NULL,
	slcname_keyfield integer NOT NULL DEFAULT 0,
	note_date timestamp NOT NULL DEFAULT now(),
	note_note text NOT NULL DEFAULT '',
	reference varchar(30) NOT NULL DEFAULT '',
	note_type varchar(20) NOT NULL DEFAULT '',
	filter varchar(20) NOT NULL DEFAULT '',
	operator integer NOT NULL DEFAULT 0,
	crm_data text NOT NULL DEFAULT '',
	appointmentid integer NOT NULL DEFAULT 0,
	flag_override integer NOT NULL DEFAULT 0,
	product1 varchar(10) NOT NULL DEFAULT '',
	product2 varchar(10) NOT NULL DEFAULT '',
	product3 varchar(10) NOT NULL DEFAULT '',
	response1 varchar(60) NOT NULL DEFAULT '',
	response2 varchar(60) NOT NULL DEFAULT '',
	response3 varchar(60) NOT NULL DEFAULT ''
);

CREATE TABLE prospect (
	keyfield serial PRIMARY KEY,
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	name varchar(60) NOT NULL DEFAULT '',
	add1 varchar(60) NOT NULL DEFAULT '',
	add2 varchar(60) NOT NULL DEFAULT '',
	city varchar(40) NOT NULL DEFAULT '',
	county varchar(40) NOT NULL DEFAULT '',
	country varchar(40) NOT NULL DEFAULT '',
	postcode varchar(12) NOT NULL DEFAULT '',
	telephone varchar(30) NOT NULL DEFAULT '',
	email varchar(80) NOT NULL DEFAULT '',
	www varchar(80) NOT NULL DEFAULT '',
	salesman varchar(10) NOT NULL DEFAULT '',
	currency_code varchar(3) NOT NULL DEFAULT 'GBP',
	area varchar(10) NOT NULL DEFAULT '',
	UNIQUE (company, account)
);

CREATE TABLE prospect_name (
	keyfield serial PRIMARY KEY,
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	prospect_keyfield integer NOT NULL,
	forename varchar(40) NOT NULL DEFAULT '',
	surname varchar(40) NOT NULL DEFAULT '',
	salutation varchar(40) NOT NULL DEFAULT '',
	title varchar(20) NOT NULL DEFAULT '',
	jobtitle varchar(40) NOT NULL DEFAULT '',
	office_phone varchar(30) NOT NULL DEFAULT '',
	personal_phone varchar(30) NOT NULL DEFAULT '',
	mobile_phone varchar(30) NOT NULL DEFAULT '',
	email varchar(80) NOT NULL DEFAULT '',
	default_filter varchar(20) NOT NULL DEFAULT '',
	last_contact timestamp,
	operator integer NOT NULL DEFAULT 0,
	flag_primary integer NOT NULL DEFAULT 0,
	frequency integer NOT NULL DEFAULT 0,
	default_calltime time,
	next_contact date,
	default_callday integer NOT NULL DEFAULT 0
);

CREATE TABLE prospect_note (
	keyfield serial PRIMARY KEY,
	company integer NOT NULL,
	account varchar(10) NOT NULL,
	prospect_keyfield integer NOT NULL,
	name_keyfield integer NOT NULL DEFAULT 0,
	note_date timestamp NOT NULL DEFAULT now(),
	note_note text NOT NULL DEFAULT '',
	reference varchar(30) NOT NULL DEFAULT '',
	note_type varchar(20) NOT NULL DEFAULT '',
	filter varchar(20) NOT NULL DEFAULT '',
	operator integer NOT NULL DEFAULT 0,
	crm_data text NOT NULL DEFAULT '',
	appointmentid integer NOT NULL DEFAULT 0,
	flag_override integer NOT NULL DEFAULT 0,
	product1 varchar(10) NOT NULL DEFAULT '',
	product2 varchar(10) NOT NULL DEFAULT '',
	product3 varchar(10) NOT NULL DEFAULT '',
	response1 varchar(60) NOT NULL DEFAULT '',
	response2 varchar(60) NOT NULL DEFAULT '',
	response3 varchar(60) NOT NULL DEFAULT ''
);

-- Call management: source 'C' = contactid is a slcname keyfield, 'P' = a prospect_name one
CREATE TABLE appointment (
	appointmentid serial PRIMARY KEY,
	company integer NOT NULL,
	contactid integer NOT NULL,
	source char(1) NOT NULL DEFAULT 'C',
	date_time timestamptz NOT NULL,
	operator integer NOT NULL DEFAULT 0,
	date_created timestamptz NOT NULL DEFAULT now(),
	operator_created integer NOT NULL DEFAULT 0,
	type integer NOT NULL DEFAULT 1,
	description text NOT NULL DEFAULT '',
	reference varchar(30) NOT NULL DEFAULT '',
	priority integer NOT NULL DEFAULT 0,
	date_reminder timestamptz,
	duration integer NOT NULL DEFAULT 0,
	status integer NOT NULL DEFAULT 0,
	link_id integer NOT NULL DEFAULT 0,
	location integer NOT NULL DEFAULT 0,
	campaignid integer NOT NULL DEFAULT 0,
	leadid integer NOT NULL DEFAULT 0
);

-- Server-side functions ---------------------------------------------------------------------

-- A setting: the user's own value for the depot first, then the depot's, then the company's
CREATE FUNCTION syscontrolgetvalue(p_company integer, p_usernum integer, p_depot text, p_context text, p_item integer)
RETURNS text LANGUAGE sql STABLE AS $$
	SELECT value FROM syscontrol
	WHERE company = p_company AND context = p_context AND item = p_item
		AND depot IN ('', p_depot) AND usernum IN (0, p_usernum)
	ORDER BY usernum DESC, depot DESC
	LIMIT 1
$$;

-- Free stock by the company's formula (setting Stock/21): a string of quantities, each added
-- or (after '-') taken away: H on hand, A allocated, O on order, P picked, U units forward,
-- F purchases forward, R in production. No formula: on hand less allocated.
CREATE FUNCTION fn_stock_qtyfree(p_formula text, p_qty_hand numeric, p_qty_aloc numeric, p_qty_order numeric,
	p_qty_pick numeric, p_units_fwd numeric, p_purch_fwd numeric, p_qty_prod numeric)
RETURNS numeric LANGUAGE plpgsql IMMUTABLE AS $$
DECLARE
	formula text := upper(replace(coalesce(p_formula, ''), ' ', ''));
	result numeric := 0;
	sign integer := 1;
	c text;
BEGIN
	IF formula = '' THEN
		formula := 'H-A';
	END IF;
	FOREACH c IN ARRAY regexp_split_to_array(formula, '') LOOP
		IF c = '-' THEN
			sign := -1;
		ELSIF c = '+' THEN
			sign := 1;
		ELSE
			result := result + sign * CASE c
				WHEN 'H' THEN p_qty_hand WHEN 'A' THEN p_qty_aloc WHEN 'O' THEN p_qty_order
				WHEN 'P' THEN p_qty_pick WHEN 'U' THEN p_units_fwd WHEN 'F' THEN p_purch_fwd
				WHEN 'R' THEN p_qty_prod ELSE 0 END;
			sign := 1;
		END IF;
	END LOOP;
	RETURN result;
END
$$;

-- The licence check of a feature: this stand-in licenses none
CREATE FUNCTION fn_feature_check(p_company integer, p_feature text)
RETURNS boolean LANGUAGE sql IMMUTABLE AS $$
	SELECT false
$$;

-- The price and line discounts that a discount row of the given type gives on a list price
-- (no row: the list price). Types not worked out here leave the list price.
CREATE FUNCTION fn_discount_apply(p_type integer, p_list_price numeric, p_cost numeric,
	p_disc1 numeric, p_disc2 numeric, p_disc3 numeric,
	OUT price numeric, OUT disc1 numeric, OUT disc2 numeric, OUT disc3 numeric)
LANGUAGE sql IMMUTABLE AS $$
	SELECT CASE p_type
			WHEN 0 THEN p_disc1                                   -- fixed price
			WHEN 3 THEN p_list_price - p_disc1                    -- net price amount
			WHEN 4 THEN round(p_cost * (100 + p_disc1) / 100, 2)  -- cost plus %
			WHEN 5 THEN p_cost + p_disc1                          -- cost plus amount
			ELSE p_list_price END,
		CASE WHEN p_type IN (1, 2) THEN p_disc1 ELSE 0 END,       -- line discount, net price %
		CASE WHEN p_type IN (1, 2) THEN p_disc2 ELSE 0 END,
		CASE WHEN p_type IN (1, 2) THEN p_disc3 ELSE 0 END
$$;

-- An account's price of a stock item for a quantity: the list price of the highest quantity
-- break reached, then the account's discount on the part, or else on its product group
-- (answers GetStock and prices SetOrder lines sent without a price)
CREATE FUNCTION fn_stock_price(p_company integer, p_account text, p_stockid integer, p_quantity numeric)
RETURNS TABLE (price numeric, disc1 numeric, disc2 numeric, disc3 numeric, disc_price numeric)
LANGUAGE sql STABLE AS $$
	WITH s AS (
		SELECT s.part, s.depot, s.product_group, s.cost_sop,
			CASE
				WHEN p.break5 > 0 AND p_quantity >= p.break5 THEN p.price5
				WHEN p.break4 > 0 AND p_quantity >= p.break4 THEN p.price4
				WHEN p.break3 > 0 AND p_quantity >= p.break3 THEN p.price3
				WHEN p.break2 > 0 AND p_quantity >= p.break2 THEN p.price2
				WHEN p.break1 > 0 AND p_quantity >= p.break1 THEN p.price1
				ELSE p.price
			END AS list_price
		FROM stock s INNER JOIN stprice p USING (stockid)
		WHERE s.company = p_company AND s.stockid = p_stockid
	), d AS (
		SELECT g.discount_type, g.disc1, g.disc2, g.disc3
		FROM pgroup g, s
		WHERE g.company = p_company AND g.account = p_account AND g.flag_action <> 3
			AND (g.part = s.part OR (g.part = '' AND g.product_group <> '' AND g.product_group = s.product_group))
			AND g.depot IN ('', s.depot)
			AND p_quantity >= g.break_qty
			AND (g.date_start = '1899-12-30' OR g.date_start <= CURRENT_DATE)
			AND (g.date_finish = '1899-12-30' OR g.date_finish >= CURRENT_DATE)
		ORDER BY g.part DESC, g.break_qty DESC
		LIMIT 1
	)
	SELECT a.price, a.disc1, a.disc2, a.disc3,
		round(a.price * (100 - a.disc1) / 100 * (100 - a.disc2) / 100 * (100 - a.disc3) / 100, 2)
	FROM s LEFT JOIN d ON true,
		fn_discount_apply(d.discount_type, s.list_price, s.cost_sop, d.disc1, d.disc2, d.disc3) a
$$;

-- An account's discounts, one '~,~'-separated text a row. Fields (from 0): 0 keyfield,
-- 1 company, 2 price_code, 3 price, 4 cost, 5 contract, 6-8 disc1-3, 9-11 cost_disc1-3,
-- 12 min_stock, 13 max_stock, 14 supplier, 15 message, 16 date_start, 17 date_finish,
-- 18 break_band, 19 part, 20 description, 21 depot, 22 product_group, 23 uoi, 24 duoi,
-- 25 stockid, 26 account, 27 discount type name, 28 break_qty. Mode 3 = every discount of the
-- account (the only mode the app asks for); deleted rows (flag_action 3) are left out.
CREATE FUNCTION fn_pgroupselectall(p_company integer, p_usernum integer, p_depot text, p_account text, p_mode integer)
RETURNS SETOF text LANGUAGE sql STABLE AS $$
	SELECT array_to_string(ARRAY[
			g.keyfield::text, g.company::text, g.price_code::text, a.price::text, g.cost::text, g.contract,
			a.disc1::text, a.disc2::text, a.disc3::text,
			g.cost_disc1::text, g.cost_disc2::text, g.cost_disc3::text,
			g.min_stock::text, g.max_stock::text, g.supplier, g.message,
			to_char(g.date_start, 'YYYY-MM-DD'), to_char(g.date_finish, 'YYYY-MM-DD'), g.break_band::text,
			g.part, COALESCE(s.desc1, ''), g.depot, g.product_group,
			COALESCE(s.uoi, 1)::text, COALESCE(s.duoi, ''), COALESCE(s.stockid, 0)::text,
			g.account, COALESCE(t.name, ''), g.break_qty::text], '~,~', '')
	FROM pgroup g
		LEFT JOIN stock s ON g.part <> '' AND s.company = g.company AND s.depot = p_depot AND s.part = g.part
		LEFT JOIN stprice p ON p.stockid = s.stockid
		LEFT JOIN discount_type t ON t.code = g.discount_type,
		fn_discount_apply(g.discount_type, COALESCE(p.price, 0), COALESCE(s.cost_sop, 0), g.disc1, g.disc2, g.disc3) a
	WHERE g.company = p_company AND g.account = p_account AND g.flag_action <> 3
		AND g.depot IN ('', p_depot)
	ORDER BY g.part, g.product_group, g.keyfield
$$;

-- Adds a discount (p_action 1), or changes the one it replaces (p_action 2, p_linked_pgroupid);
-- answers its keyfield
CREATE FUNCTION fn_pgroup_insert(p_company integer, p_account text, p_product_group text, p_depot text, p_part text,
	p_disc1 numeric, p_disc2 numeric, p_disc3 numeric, p_discount_type integer, p_price_code integer,
	p_date1 date, p_date2 date, p_break_qty numeric, p_contract text, p_cost numeric,
	p_cost_disc1 numeric, p_cost_disc2 numeric, p_cost_disc3 numeric, p_collected_delivered integer,
	p_message text, p_supplier text, p_operator integer, p_flag_cost integer, p_exchangeid integer,
	p_min_stock numeric, p_max_stock numeric, p_price_quote_sopheadid integer, p_break_band integer,
	p_flag_aggregate integer, p_flag_absolute integer, p_flag_exclude_breaks integer, p_main_supplier text,
	p_flag_cost_amount integer, p_action integer, p_date_start date, p_date_finish date, p_linked_pgroupid integer)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
	new_keyfield integer;
BEGIN
	IF p_action = 2 THEN
		UPDATE pgroup SET product_group = p_product_group, depot = p_depot, part = p_part,
			disc1 = p_disc1, disc2 = p_disc2, disc3 = p_disc3, discount_type = p_discount_type,
			price_code = p_price_code, date1 = p_date1, date2 = p_date2, break_qty = p_break_qty,
			contract = p_contract, cost = p_cost, cost_disc1 = p_cost_disc1, cost_disc2 = p_cost_disc2,
			cost_disc3 = p_cost_disc3, collected_delivered = p_collected_delivered, message = p_message,
			supplier = p_supplier, operator = p_operator, flag_cost = p_flag_cost,
			exchangeid = COALESCE(p_exchangeid, 0), min_stock = p_min_stock, max_stock = p_max_stock,
			price_quote_sopheadid = p_price_quote_sopheadid, break_band = p_break_band,
			flag_aggregate = p_flag_aggregate, flag_absolute = p_flag_absolute,
			flag_exclude_breaks = p_flag_exclude_breaks, main_supplier = p_main_supplier,
			flag_cost_amount = p_flag_cost_amount, flag_action = 0,
			date_start = p_date_start, date_finish = p_date_finish
		WHERE keyfield = p_linked_pgroupid AND company = p_company AND account = p_account
		RETURNING keyfield INTO new_keyfield;
		IF new_keyfield IS NOT NULL THEN
			RETURN new_keyfield;
		END IF;
	END IF;

	INSERT INTO pgroup (company, account, product_group, depot, part, disc1, disc2, disc3, discount_type,
		price_code, date1, date2, break_qty, contract, cost, cost_disc1, cost_disc2, cost_disc3,
		collected_delivered, message, supplier, operator, flag_cost, exchangeid, min_stock, max_stock,
		price_quote_sopheadid, break_band, flag_aggregate, flag_absolute, flag_exclude_breaks, main_supplier,
		flag_cost_amount, flag_action, date_start, date_finish, linked_pgroupid)
	VALUES (p_company, p_account, p_product_group, p_depot, p_part, p_disc1, p_disc2, p_disc3, p_discount_type,
		p_price_code, p_date1, p_date2, p_break_qty, p_contract, p_cost, p_cost_disc1, p_cost_disc2, p_cost_disc3,
		p_collected_delivered, p_message, p_supplier, p_operator, p_flag_cost, COALESCE(p_exchangeid, 0), p_min_stock, p_max_stock,
		p_price_quote_sopheadid, p_break_band, p_flag_aggregate, p_flag_absolute, p_flag_exclude_breaks, p_main_supplier,
		p_flag_cost_amount, 0, p_date_start, p_date_finish, p_linked_pgroupid)
	RETURNING keyfield INTO new_keyfield;
	RETURN new_keyfield;
END
$$;

-- Appointments between two dates, with their contact and account. p_operator 0, p_account ''
-- and p_contactid 0 mean all; the first field of p_options lists the sources to include
-- (e.g. 'XPCS'). p_mode 'range' (the app's only mode) takes the dates as given.
CREATE FUNCTION fn_appointment_select(p_operator integer, p_company integer, p_account text, p_date_from date,
	p_date_to date, p_mode text, p_contactid integer, p_options text)
RETURNS SETOF record LANGUAGE sql STABLE AS $$
	SELECT a.appointmentid, a.contactid, a.source::bpchar, a.date_time, a.operator, a.description,
		a.reference::bpchar, a.duration, a.status,
		COALESCE(trim(c.forename || ' ' || c.surname), trim(pc.forename || ' ' || pc.surname), '')::text AS contact_name,
		COALESCE(c.last_contact, pc.last_contact)::timestamptz AS last_contact,
		a.date_created AS first_contact,
		floor(extract(epoch FROM a.date_time - now()) / 60)::text AS minutes,
		floor(extract(epoch FROM a.date_time - now()) / 3600)::text AS hours,
		(a.date_time::date - CURRENT_DATE)::text AS days,
		COALESCE(cu.name, pr.name, '')::text AS parent_name,
		((SELECT count(*) FROM slcnote n WHERE n.appointmentid = a.appointmentid)
			+ (SELECT count(*) FROM prospect_note n WHERE n.appointmentid = a.appointmentid))::integer AS jcount,
		a.priority, a.type, a.link_id, a.location, a.campaignid, a.leadid, a.date_reminder,
		COALESCE(c.account, pc.account, '')::varchar AS account
	FROM appointment a
		LEFT JOIN slcname c ON a.source = 'C' AND c.keyfield = a.contactid
		LEFT JOIN customer cu ON cu.customerid = c.customer_keyfield
		LEFT JOIN prospect_name pc ON a.source = 'P' AND pc.keyfield = a.contactid
		LEFT JOIN prospect pr ON pr.keyfield = pc.prospect_keyfield
	WHERE a.company = p_company
		AND a.date_time::date BETWEEN p_date_from AND p_date_to
		AND (p_operator = 0 OR a.operator = p_operator)
		AND (p_contactid = 0 OR a.contactid = p_contactid)
		AND (p_account = '' OR COALESCE(c.account, pc.account) = p_account)
		AND (split_part(p_options, ',', 1) = '' OR strpos(split_part(p_options, ',', 1), a.source) > 0)
	ORDER BY a.date_time, a.appointmentid
$$;

-- The delivery methods open to an order, as 'code;carriage' joined by ',' (carriage 0 once
-- the order value reaches the rule's free_over). The app sends constants in the p_fixed
-- arguments, and the order value and weight twice; the last six arguments come from server
-- builds after 168.005.
CREATE FUNCTION fn_delivery_rule(p_usernum integer, p_company integer, p_depot text, p_delivery_code integer,
	p_postcode text, p_country_code text, p_weight numeric, p_highest_weight numeric, p_product_groups text,
	p_fixed10 numeric, p_order_value numeric, p_area text, p_currency_code text, p_fixed14 numeric, p_fixed15 text,
	p_order_value2 numeric, p_weight2 numeric, p_del_account text, p_fixed19 numeric,
	p_highest_weight2 numeric DEFAULT 0, p_company2 integer DEFAULT 0, p_volume numeric DEFAULT 0,
	p_highest_volume numeric DEFAULT 0, p_volume2 numeric DEFAULT 0, p_highest_volume2 numeric DEFAULT 0)
RETURNS text LANGUAGE sql STABLE AS $$
	SELECT COALESCE(string_agg(r.delivery_code || ';'
			|| CASE WHEN r.free_over > 0 AND p_order_value >= r.free_over THEN 0 ELSE r.carriage END,
			',' ORDER BY r.delivery_code), '')
	FROM delivery_rule r
	WHERE r.company = p_company
		AND (p_delivery_code = 0 OR r.delivery_code = p_delivery_code)
		AND r.country_code IN ('', p_country_code)
		AND r.area IN ('', p_area)
		AND upper(p_postcode) LIKE upper(r.postcode_prefix) || '%'
		AND (r.max_weight = 0 OR p_weight <= r.max_weight)
		AND (r.max_volume = 0 OR p_volume <= r.max_volume)
		AND p_order_value >= r.min_order_value
$$;

-- Logs an error reported by the app; answers the log entry's key
CREATE FUNCTION fn_errloginsert(p_usernum integer, p_company integer, p_code text, p_title text, p_description text)
RETURNS integer LANGUAGE sql AS $$
	INSERT INTO errlog (usernum, company, code, title, description)
	VALUES (p_usernum, p_company, p_code, p_title, p_description)
	RETURNING errlogid
$$;

-- Stores an order's proof of delivery (the signature, base64 text); answers its key.
-- p_image_type comes from server builds after 178.001.
CREATE FUNCTION fn_pod_insert(p_usernum integer, p_company integer, p_depot text, p_account text, p_sales_order text,
	p_image_size integer, p_image text, p_image_type integer DEFAULT 0)
RETURNS integer LANGUAGE sql AS $$
	INSERT INTO pod (usernum, company, depot, account, sales_order, image_size, image, image_type)
	VALUES (p_usernum, p_company, p_depot, p_account, p_sales_order, p_image_size, decode(p_image, 'base64'), p_image_type)
	RETURNING podid
$$;
