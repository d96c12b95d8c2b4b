/*
 * Keeps the app's local SQLite cache of exhibits and their sub-items, friends and cards, messages,
 * tickets, cities, reminders and roles, through static methods that each open a writable database,
 * run one kind of query or write, and close it again. All methods share the static field database2
 * and overwrite it on each call. onCreate builds nothing, so initTables must run first; it creates
 * the sixteen tables with CREATE TABLE IF NOT EXISTS. Reads copy cursor columns by position into
 * new model objects. Writes bind model fields as text. Nearly every failure is printed and
 * swallowed, so callers get default results rather than exceptions.
 */
package com.lorrodor.apps.yue.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;
import com.lorrodor.apps.yue.data_model.City_Model;
import com.lorrodor.apps.yue.data_model.Event_Model;
import com.lorrodor.apps.yue.data_model.Event_SubItem_Model;
import com.lorrodor.apps.yue.data_model.Exhibit_Home_Mode;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.Friend_Model;
import com.lorrodor.apps.yue.data_model.Identity_Model;
import com.lorrodor.apps.yue.data_model.Main_Event_Model;
import com.lorrodor.apps.yue.data_model.MyTicket_Model;
import com.lorrodor.apps.yue.data_model.NameCard_Model;
import com.lorrodor.apps.yue.data_model.Remind_Child_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;

import java.util.ArrayList;
import java.util.List;

//数据库Helper
public class DataBaseHelper extends ToSDCardSQLiteOpenHelper {

	/**
	 * Holds the connection most recently opened by any method. Each method replaces it with a new
	 * writable database and closes it before returning, so no connection is meant to stay open
	 * between calls. createTables also closes the one it is handed.
	 */
	private static SQLiteDatabase database2 ;

	
	/**
	 * Opens a writable database through a fresh helper and gives it to createTables, which adds
	 * any missing tables and then closes the connection. Every other method expects these tables
	 * to exist, and neither onCreate nor onUpgrade recreates them, so this call has to come before
	 * the rest.
	 */
	public static void initTables(Context context) {
		database2 = new DataBaseHelper(context).getWritableDatabase();
		  
		  createTables(database2);
	}
	

    public DataBaseHelper(Context context) {
        // Hands ToSDCardSQLiteOpenHelper a directory name and a file name, no cursor factory, and
        // schema version 10, the version this class declares for its tables.
        super(context, "yue/db","yue.db", null, 10);
    }
    /**
     * Left empty on purpose: the tables come from createTables. Its IF NOT EXISTS statements work
     * the same on a brand-new file and on an existing one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    
    }
    

    /**
     * Takes one of two paths depending on the stored oldVersion. Neither path calls createTables,
     * so whatever it drops stays gone until initTables runs again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Coming from version 1, only messagelist and myticket_list are dropped and rebuilt with
    	// their current columns. Every other table keeps its rows and its layout.
    	if(oldVersion==1)
    	{

    		db.execSQL("DROP TABLE IF EXISTS messagelist");
   	    	db.execSQL("CREATE TABLE IF NOT EXISTS messagelist (id INTEGER PRIMARY KEY AUTOINCREMENT,"
	        		+ "sender varchar(20)COLLATE NOCASE , message varchar(200)COLLATE NOCASE, createTime varchar(50)COLLATE NOCASE,"
	        		+"messageId varchar(20)COLLATE NOCASE,senderName varchar(20)COLLATE NOCASE,senderImage varchar(50)COLLATE NOCASE,receiver varchar(20)COLLATE NOCASE"
	        		+",messageType varchar(20)COLLATE NOCASE,messageEx varchar(200)COLLATE NOCASE,is_new varchar(10)COLLATE NOCASE)");
	
    		db.execSQL("DROP TABLE IF EXISTS myticket_list");
    		db.execSQL("CREATE TABLE IF NOT EXISTS myticket_list (id INTEGER PRIMARY KEY AUTOINCREMENT,spec varchar(200)COLLATE NOCASE,payState varchar(10)COLLATE NOCASE"
            		+ ",title varchar(100)COLLATE NOCASE,exhibitLocation varchar(50)COLLATE NOCASE,price varchar(10)COLLATE NOCASE"
                	+ ",exhibitName varchar(100)COLLATE NOCASE,ticketCount varchar(10)COLLATE NOCASE,beginTime varchar(50)COLLATE NOCASE"
                	+ ",ticketOrderId varchar(20)COLLATE NOCASE,endTime varchar(50)COLLATE NOCASE,myTicketId varchar(20)COLLATE NOCASE"
                	+ ",bigImageURL varchar(200)COLLATE NOCASE,smallImage varchar(200)COLLATE NOCASE,ticketNo varchar(20)COLLATE NOCASE)");

    	}
    	else{
    	// From any other older version, all sixteen cache tables are dropped and none are rebuilt
    	// here, so their data is discarded. Example: an upgrade from 5 to 10 empties everything,
    	// while an upgrade from 1 to 10 keeps namelist and the other fourteen tables.
    	if (oldVersion < newVersion) {
    		try {
	    			db.execSQL("DROP TABLE IF EXISTS exhibit_home");
	    			db.execSQL("DROP TABLE IF EXISTS namelist");
	    			db.execSQL("DROP TABLE IF EXISTS cardlist");
	   	    		db.execSQL("DROP TABLE IF EXISTS eventlist");
	   	    		db.execSQL("DROP TABLE IF EXISTS messagelist");
	   	    		db.execSQL("DROP TABLE IF EXISTS main_eventlist");
	   	    		db.execSQL("DROP TABLE IF EXISTS everydaypush_eventlist");
	   	    		db.execSQL("DROP TABLE IF EXISTS download_eventlist");
	   	    		db.execSQL("DROP TABLE IF EXISTS exhibit_list");
	   	    		db.execSQL("DROP TABLE IF EXISTS myticket_list");
	   	    		db.execSQL("DROP TABLE IF EXISTS blacklist");
	   	    		db.execSQL("DROP TABLE IF EXISTS city_list");
	   	    		db.execSQL("DROP TABLE IF EXISTS remind_list");
	   	    		db.execSQL("DROP TABLE IF EXISTS rolelist");
	   	    		db.execSQL("DROP TABLE IF EXISTS even_use_list");
	   	    		db.execSQL("DROP TABLE IF EXISTS Activity_Experience_List");

	
			} catch (Exception e) {
				// A failing DROP is printed and skips the drops after it, but the upgrade itself
				// does not fail.
				e.printStackTrace();
				
			}
  
    	}
    	
    	}
    }

	/**
	 * Creates the same sixteen tables that onUpgrade can drop. Each has an autoincrement integer
	 * id, except blacklist, whose key is blackAccount. Text columns use COLLATE NOCASE, so
	 * equality filters such as user=? ignore ASCII letter case. SQLite does not enforce the
	 * declared varchar lengths, so longer strings are stored whole.
	 */
	private static void createTables(SQLiteDatabase params) {
		try {
			
			// Puts the given connection into the shared field so that the close at the end
			// releases this same connection.
			database2 = params;

		
    		//展会信息缓存
    		database2.execSQL("CREATE TABLE IF NOT EXISTS exhibit_home (id INTEGER PRIMARY KEY AUTOINCREMENT,"
		    + "eventid varchar(20)COLLATE NOCASE, versionId varchar(20)COLLATE NOCASE, noticeVersion varchar(20)COLLATE NOCASE"
		    +", priceVersion varchar(20)COLLATE NOCASE, picturesVersion varchar(20)COLLATE NOCASE, commonjson varchar(2000)COLLATE NOCASE"
		    +", changejson varchar(2000)COLLATE NOCASE, price varchar(20)COLLATE NOCASE, pictures varchar(2000)COLLATE NOCASE"
		    +",notices varchar(2000)COLLATE NOCASE, pictureCount varchar(20)COLLATE NOCASE)");
    		
    		// Holds full friend profiles, which the friend methods look up by user. cardlist below
    		// repeats its first fifteen columns but has no age, birthday, love, label or newlable.
    		database2.execSQL("CREATE TABLE IF NOT EXISTS namelist (id INTEGER PRIMARY KEY AUTOINCREMENT,"
        	+ "user varchar(20)COLLATE NOCASE , name varchar(20)COLLATE NOCASE, iconURL varchar(200)COLLATE NOCASE"
        	+",company varchar(100)COLLATE NOCASE, post varchar(20)COLLATE NOCASE, friendType varchar(100)COLLATE NOCASE"
        	+",weibo varchar(40)COLLATE NOCASE,weixin varchar(40)COLLATE NOCASE,phoneNumber varchar(50)COLLATE NOCASE"
        	+",sign varchar(1000)COLLATE NOCASE,email varchar(40)COLLATE NOCASE,sex varchar(10)COLLATE NOCASE"
        	+",contactImage varchar(100)COLLATE NOCASE,inmycard varchar(10)COLLATE NOCASE,inblack varchar(10)COLLATE NOCASE"
        	+",age varchar(10)COLLATE NOCASE,birthday varchar(100)COLLATE NOCASE,love varchar(10)COLLATE NOCASE"
        	+",label varchar(500)COLLATE NOCASE,newlable varchar(500)COLLATE NOCASE"
        	+")");
    		
    		database2.execSQL("CREATE TABLE IF NOT EXISTS cardlist (id INTEGER PRIMARY KEY AUTOINCREMENT,"
        	+ "user varchar(20)COLLATE NOCASE , name varchar(20)COLLATE NOCASE, iconURL varchar(200)COLLATE NOCASE"
        	+",company varchar(100)COLLATE NOCASE, post varchar(20)COLLATE NOCASE, friendType varchar(100)COLLATE NOCASE"
        	+",weibo varchar(40)COLLATE NOCASE,weixin varchar(40)COLLATE NOCASE,phoneNumber varchar(50)COLLATE NOCASE"
        	+",sign varchar(1000)COLLATE NOCASE,email varchar(40)COLLATE NOCASE,sex varchar(10)COLLATE NOCASE"
        	+",contactImage varchar(100)COLLATE NOCASE,inmycard varchar(10)COLLATE NOCASE,inblack varchar(10)COLLATE NOCASE"
        	+")");
    		
    		//关注列表
    		database2.execSQL("CREATE TABLE IF NOT EXISTS eventlist (id INTEGER PRIMARY KEY AUTOINCREMENT,"
	        		+ "user varchar(20)COLLATE NOCASE , eventIcon varchar(200)COLLATE NOCASE, exhibitName varchar(100)COLLATE NOCASE"
	        		+",exhibitId varchar(20)COLLATE NOCASE)");
	
    		// Stores received messages keyed in practice by messageId. is_new is the flag that
    		// markMessageRead sets to '1'.
    		database2.execSQL("CREATE TABLE IF NOT EXISTS messagelist (id INTEGER PRIMARY KEY AUTOINCREMENT,"
	        		+ "sender varchar(20)COLLATE NOCASE , message varchar(200)COLLATE NOCASE, createTime varchar(50)COLLATE NOCASE,"
	        		+"messageId varchar(20)COLLATE NOCASE,senderName varchar(20)COLLATE NOCASE,senderImage varchar(50)COLLATE NOCASE,receiver varchar(20)COLLATE NOCASE"
	        		+",messageType varchar(20)COLLATE NOCASE,messageEx varchar(200)COLLATE NOCASE,is_new varchar(10)COLLATE NOCASE)");
	
    		// main_eventlist, everydaypush_eventlist and download_eventlist share one column
    		// layout. Only download_eventlist adds SyncId, which saveDownloadEvent fills from
    		// getSnycId.
    		database2.execSQL("CREATE TABLE IF NOT EXISTS main_eventlist (id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ "content varchar(2000)COLLATE NOCASE , defaultSchedualID varchar(20)COLLATE NOCASE, exhibitName varchar(50)COLLATE NOCASE"
    		+",address varchar(50)COLLATE NOCASE, exhibitId varchar(20)COLLATE NOCASE, eventSponsor varchar(20)COLLATE NOCASE"
    		+",beginTime varchar(30)COLLATE NOCASE,smallImage varchar(200)COLLATE NOCASE,endTime varchar(30)COLLATE NOCASE"
    		+",bigImage varchar(200)COLLATE NOCASE,versionId varchar(20)COLLATE NOCASE)");
    		
    		database2.execSQL("CREATE TABLE IF NOT EXISTS everydaypush_eventlist (id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ "content varchar(2000)COLLATE NOCASE , defaultSchedualID varchar(20)COLLATE NOCASE, exhibitName varchar(50)COLLATE NOCASE"
    		+",address varchar(50)COLLATE NOCASE, exhibitId varchar(20)COLLATE NOCASE, eventSponsor varchar(20)COLLATE NOCASE"
    		+",beginTime varchar(30)COLLATE NOCASE,smallImage varchar(200)COLLATE NOCASE,endTime varchar(30)COLLATE NOCASE"
    		+",bigImage varchar(200)COLLATE NOCASE,versionId varchar(20)COLLATE NOCASE)");
    		
    		database2.execSQL("CREATE TABLE IF NOT EXISTS download_eventlist (id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ "content varchar(2000)COLLATE NOCASE , defaultSchedualID varchar(20)COLLATE NOCASE, exhibitName varchar(50)COLLATE NOCASE"
    		+",address varchar(50)COLLATE NOCASE, exhibitId varchar(20)COLLATE NOCASE, eventSponsor varchar(20)COLLATE NOCASE"
    		+",beginTime varchar(30)COLLATE NOCASE,smallImage varchar(200)COLLATE NOCASE,endTime varchar(30)COLLATE NOCASE"
    		+",bigImage varchar(200)COLLATE NOCASE,versionId varchar(20)COLLATE NOCASE,SyncId varchar(20)COLLATE NOCASE)");
    		
    		// One row per sub-item of an exhibit for one role, identified together by exhibitId,
    		// exhibitRoleId and subItem. value holds the content and versionId its cached version.
    		// exhibitRoleId is the only text column here without COLLATE NOCASE, so SQL matches on
    		// it are case-sensitive.
    		database2.execSQL("CREATE TABLE IF NOT EXISTS exhibit_list (id INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ "versionId varchar(20)COLLATE NOCASE,subItem varchar(20)COLLATE NOCASE,label varchar(100)COLLATE NOCASE"
    		+",style varchar(100)COLLATE NOCASE, exhibitRoleId varchar(20), exhibitId varchar(20)COLLATE NOCASE"
    		+", event_versionId varchar(20)COLLATE NOCASE,value varchar(200000)COLLATE NOCASE)");
    		
    		// Same columns as the version-1 branch of onUpgrade. The two statements must change
    		// together, or an upgraded table would differ from a new one.
    		database2.execSQL("CREATE TABLE IF NOT EXISTS myticket_list (id INTEGER PRIMARY KEY AUTOINCREMENT,spec varchar(200)COLLATE NOCASE,payState varchar(10)COLLATE NOCASE"
            		+ ",title varchar(100)COLLATE NOCASE,exhibitLocation varchar(50)COLLATE NOCASE,price varchar(10)COLLATE NOCASE"
                	+ ",exhibitName varchar(100)COLLATE NOCASE,ticketCount varchar(10)COLLATE NOCASE,beginTime varchar(50)COLLATE NOCASE"
                	+ ",ticketOrderId varchar(20)COLLATE NOCASE,endTime varchar(50)COLLATE NOCASE,myTicketId varchar(20)COLLATE NOCASE"
                	+ ",bigImageURL varchar(200)COLLATE NOCASE,smallImage varchar(200)COLLATE NOCASE,ticketNo varchar(20)COLLATE NOCASE)");
    		
    		database2.execSQL("CREATE TABLE IF NOT EXISTS Activity_Experience_List (id INTEGER PRIMARY KEY AUTOINCREMENT,"
	        		+ "exhibitName varchar(20)COLLATE NOCASE,is_public varchar(20)COLLATE NOCASE,messageId varchar(20)COLLATE NOCASE"
	        		+",exhibitId varchar(20)COLLATE NOCASE,eventIcon varchar(200)COLLATE NOCASE)");
    		
    		// blackAccount is itself the integer primary key, so inserting an account that is
    		// already listed fails with a constraint error instead of adding a second row.
    		database2.execSQL("CREATE TABLE IF NOT EXISTS blacklist (blackAccount INTEGER PRIMARY KEY AUTOINCREMENT,"
	        		+ "userImage varchar(200)COLLATE NOCASE,userName varchar(20)COLLATE NOCASE)");
    		
    		database2.execSQL("CREATE TABLE IF NOT EXISTS city_list (id INTEGER PRIMARY KEY AUTOINCREMENT,"
	        		+ "provinceId varchar(20)COLLATE NOCASE,eventsCount varchar(20)COLLATE NOCASE,organizationCount varchar(20)COLLATE NOCASE"
	        		+",cityId varchar(20)COLLATE NOCASE,prefixChar varchar(20)COLLATE NOCASE,hotPriority varchar(20)COLLATE NOCASE"
	        		+",cityDesc varchar(20)COLLATE NOCASE,cityWid varchar(20)COLLATE NOCASE,cityPostcode varchar(20)COLLATE NOCASE"
	        		+")");
    		
    		//我的提醒
    		database2.execSQL("CREATE TABLE IF NOT EXISTS remind_list (id INTEGER PRIMARY KEY AUTOINCREMENT,"
	        		+ "exhibitname varchar(40)COLLATE NOCASE,title varchar(40)COLLATE NOCASE,time varchar(20)COLLATE NOCASE"
	        		+",groupid varchar(20)COLLATE NOCASE,beigntime varchar(20)COLLATE NOCASE"
	        		+")");
    		//所有角色列表
    		database2.execSQL("CREATE TABLE IF NOT EXISTS rolelist (id INTEGER PRIMARY KEY AUTOINCREMENT,"
		    + "exhibitRoleDesc varchar(40)COLLATE NOCASE , exhibitRoleId varchar(20)COLLATE NOCASE, inviteNo varchar(100)COLLATE NOCASE,exhibitId varchar(20)COLLATE NOCASE)");
    		
    		//每个展会当前使用的角色
    		database2.execSQL("CREATE TABLE IF NOT EXISTS even_use_list (id INTEGER PRIMARY KEY AUTOINCREMENT,"
		    + " exhibitRoleId varchar(20)COLLATE NOCASE,exhibitId varchar(20)COLLATE NOCASE)");
    		
    		// Runs only after every CREATE has succeeded. If one CREATE throws, the statements
    		// after it are skipped and the exception is printed.
    		database2.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
	}
	
	/**
	 * Reports whether exhibit_home holds at least one row for eventID. If the query fails, count
	 * stays 0 and the answer is false, the same as for a missing row.
	 */
	public static boolean hasExhibitHome(Context params,String eventID) {
		int count = 0;
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		// count(*) always yields exactly one row, so the loop below reads it once.
		String sql = "select count(*) from exhibit_home where eventid=?";
		Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(eventID)});
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
    	// The count column comes back as its decimal text and parseInt turns it back into a
    	// number, e.g. "3" becomes 3 and the method returns true.
    	count = Integer.parseInt(cu.getString(0));
		cu.moveToNext();
	}
	cu.close();
	} catch (Exception e) {
		e.printStackTrace();
		
	}
		if (database2 != null)
			database2.close();
		if(count > 0)
			return true;
		else
	 		 return false;
		 
	}
	
	/**
	 * Returns an Exhibit_Home_Mode filled from the matching row. With no row, the object keeps
	 * only its defaults and eventid is never set, which lets a caller tell the two cases apart.
	 */
	public static Exhibit_Home_Mode queryExhibitHome(Context params,String eventID)
	{
		Exhibit_Home_Mode home = new Exhibit_Home_Mode();
		try {
			
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		String sql = "select versionId ,noticeVersion,priceVersion,picturesVersion ,commonjson ,changejson ,price,pictures,notices,pictureCount from exhibit_home where eventid=?";
		Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(eventID)});
 	    cu.moveToFirst();
    // If several rows share eventid, each one overwrites the fields set by the one before, so the
    // last row read wins.
    while (!cu.isAfterLast()) {
				home.seteventid(eventID);
				home.setversionid(cu.getString(0));	
				home.setnoticeVersion(cu.getString(1));	
				home.setpriceVersion(cu.getString(2));
				home.setpicturesVersion(cu.getString(3));
				home.setcommonjson(cu.getString(4));
				home.setchangejson(cu.getString(5));
				home.setprice(cu.getString(6));
				home.setpictures(cu.getString(7));
				home.setnotices(cu.getString(8));
				home.setPictureCount(cu.getString(9));

				cu.moveToNext();
			}
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
		 
		return home;
		
	}
	
	/**
	 * Adds a row without looking for an existing one. To keep one row per eventid, check
	 * hasExhibitHome first and use updateExhibitHome when it returns true.
	 */
	public static void insertExhibitHome(Context params, Exhibit_Home_Mode home) 
	 {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		String sql = "insert into exhibit_home(eventid,versionId ,noticeVersion,priceVersion,picturesVersion" +
				" ,commonjson ,changejson ,price,pictures,notices,pictureCount) values(?,?,?,?,?,?,?,?,?,?,?)";
		
		// Each field goes through String.valueOf, so a null String field is stored as the
		// four-letter text "null" rather than SQL NULL.
		database2.execSQL(sql, new Object[]{String.valueOf(home.geteventid()),
				String.valueOf(home.getversionid()),String.valueOf(home.getnoticeVersion()),String.valueOf(home.getpriceVersion()),String.valueOf(home.getpicturesVersion()),
				String.valueOf(home.getcommonjson()),String.valueOf(home.getchangejson()),String.valueOf(home.getprice()),String.valueOf(home.getpictures()),
				String.valueOf(home.getnotices()),String.valueOf(home.getPictureCount())});
		
	} catch (Exception e) {
		e.printStackTrace();
		
	}
		if (database2 != null)
			database2.close();
	}

	/**
	 * Rewrites every cached column of the rows whose eventid matches. If no row matches, nothing
	 * changes and no row is added.
	 */
	public static void updateExhibitHome(Context params, Exhibit_Home_Mode home) 
	 {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "update exhibit_home set versionId=?"
				+",noticeVersion=?,priceVersion =?"
				+",picturesVersion=?,commonjson=?"
				+" ,changejson =? ,price=?"
				+",pictures=?,notices=?"
				+",pictureCount=?"
				+" where eventid=?";

		// The bound values follow the SET list in order, with eventid last for the WHERE clause.
		// Reordering either one without the other writes values into the wrong columns.
		database2.execSQL(sql, new Object[]{String.valueOf(home.getversionid()),
				String.valueOf(home.getnoticeVersion()),String.valueOf(home.getpriceVersion()),
				String.valueOf(home.getpicturesVersion()),String.valueOf(home.getcommonjson()),
				String.valueOf(home.getchangejson()),String.valueOf(home.getprice()),
				String.valueOf(home.getpictures()),String.valueOf(home.getnotices()),
				String.valueOf(home.getPictureCount()),
				String.valueOf(home.geteventid())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Reads the whole of cardlist into Friend_Model objects, filling only six of its fifteen
	 * columns; the rest keep the model's defaults. There is no ORDER BY, so the list comes back in
	 * whatever order SQLite returns.
	 */
	public static ArrayList<Friend_Model> queryCards(Context params)
	{
		ArrayList<Friend_Model> friends = new ArrayList<Friend_Model>();
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		String sql = "select iconURL,user,name,friendType,post,contactImage from cardlist";
		// With no selection arguments, the null second argument is accepted by rawQuery.
		Cursor cu = database2.rawQuery(sql, null);
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
    	Friend_Model friend = new Friend_Model();
    	friend.seticonURL(cu.getString(0));
		friend.setuser(cu.getString(1));
		friend.setname(cu.getString(2));
		friend.setFriendType(cu.getString(3));
		friend.setpost(cu.getString(4));
		friend.setContactImage(cu.getString(5));
		friends.add(friend);
		cu.moveToNext();
	}
     
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
		
		 return friends;
	}
	
	//是否有好友
	public static boolean hasFriends(Context params) {
		int count = 0;
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		// Any row in namelist counts. A failed query leaves count at 0, so the method then reports
		// no friends.
		String sql = "select count(*) from namelist ";
		Cursor cu = database2.rawQuery(sql, null);
	 	    cu.moveToFirst();
	    while (!cu.isAfterLast()) {
	    	count = Integer.parseInt(cu.getString(0));
			cu.moveToNext();
		}
		cu.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		if (database2 != null)
			database2.close();
		if(count > 0)
			return true;
		else
	 		 return false;
		 
	}
	
	/**
	 * Loads the namelist row for user into a new Friend_Model, taking the twenty columns in SELECT
	 * order; the newlable column goes to setNewlabeljson. With no match the model holds only
	 * defaults, so use hasFriend to tell a missing friend from an empty profile.
	 */
	public static Friend_Model queryFriend(Context params,String user)
	{
		Friend_Model friend = new Friend_Model();
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		String sql = "select user,name,iconURL,company,post,friendType,weibo,weixin,phoneNumber,email,sex,"
				+"sign,contactImage,inmycard,inblack,age,birthday,love,label,newlable from namelist where user=?";
		// user is compared with NOCASE collation, so "Bob" finds a row stored as "bob".
		Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(user)});
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
				
		friend.setuser(cu.getString(0));
		friend.setname(cu.getString(1));
		friend.seticonURL(cu.getString(2));
		friend.setcompany(cu.getString(3));
		friend.setpost(cu.getString(4));
		friend.setFriendType(cu.getString(5));
		friend.setweibo(cu.getString(6));
		friend.setweixin(cu.getString(7));
		friend.setphoneNumber(cu.getString(8));
		friend.setemail(cu.getString(9));
		friend.setsex(cu.getString(10));
		friend.setsign(cu.getString(11));
		friend.setContactImage(cu.getString(12));
		friend.setinmycard(cu.getString(13));
		friend.setinblack(cu.getString(14));
		friend.setAge(cu.getString(15));
		friend.setBirthday(cu.getString(16));
		friend.setLove(cu.getString(17));
		friend.setLabel(cu.getString(18));
		friend.setNewlabeljson(cu.getString(19));
		cu.moveToNext();
	}
    
		cu.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		if (database2 != null)
			database2.close();
		return friend;
	
		
	}
	
	/**
	 * Returns one Remind_Child_Model per remind_list row, or an empty list if the query fails.
	 */
	public static List<Remind_Child_Model> queryReminds(Context context) {
		
		ArrayList<Remind_Child_Model> reminds = new ArrayList<Remind_Child_Model>();
		try {
			
		database2 = new DataBaseHelper(context).getWritableDatabase();
		// select * makes the indexes below follow the declared column order: 0 id, 1 exhibitname,
		// 2 title, 3 time, 4 groupid, 5 beigntime. Adding or reordering columns in remind_list
		// would shift every index.
		Cursor cu = database2.rawQuery("select * from remind_list", null);
		
 	    // Starting before the first row, moveToNext visits each row once and returns false right
 	    // away on an empty table.
 	    while (cu.moveToNext()) {
 	    	Remind_Child_Model remind = new Remind_Child_Model();
 	    	// The integer id becomes text, e.g. 7 becomes "7", which updateRemind later binds back
 	    	// against the id column.
 	    	remind.setId(""+cu.getInt(0));
 	    	remind.setExhibitName(cu.getString(1));
 	    	remind.setname(cu.getString(2));
 	    	remind.settime(cu.getString(3));
 	    	remind.setGroupId(cu.getString(4));
 	    	remind.setdate(cu.getString(5));
 	    	reminds.add(remind);
 	    	
 	    }
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Besides the stack trace, the exception text is also logged at info level under
				// the tag "ngo".
				Log.i("ngo", e.toString());
			}
		if (database2 != null)
			database2.close();
	   
	   return reminds;
	}
	
	
	/**
	 * Reports whether namelist has a row for user under the column's case-insensitive comparison.
	 * Use it to choose between insertFriend and updateFriend.
	 */
	public static boolean hasFriend(Context params,String user) {
		int count = 0;
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		String sql = "select count(*) from namelist where user=?";
		Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(user)});
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
    	count = Integer.parseInt(cu.getString(0));
		cu.moveToNext();
	}
		cu.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
    	 
		if (database2 != null)
			database2.close();
		if(count > 0)
			return true;
		else
	 		 return false;
		 
	}
	
	//插入好友
	public static void insertFriend(Context params, Friend_Model friend) 
	 {
		// Appends a namelist row with no duplicate check, so calling it twice for one user leaves
		// two rows, and queryFriend then returns the later one it reads.
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		// The column list and the twenty bound values must stay in the same order, and newlable
		// receives getNewlabeljson.
		String sql = "insert into namelist(user,name,iconURL,company,post,friendType,weibo,weixin,phoneNumber,email" +
				",sex,sign,contactImage,inmycard,inblack"
				+",age,birthday,love,label,newlable" 
				+") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		database2.execSQL(sql, new Object[]{String.valueOf(friend.getuser()),
				String.valueOf(friend.getname()),String.valueOf(friend.geticonURL()),String.valueOf(friend.getcompany()),String.valueOf(friend.getpost()),
				String.valueOf(friend.getFriendType()),String.valueOf(friend.getweibo()),String.valueOf(friend.getweixin()),String.valueOf(friend.getphoneNumber()),
				String.valueOf(friend.getemail()),String.valueOf(friend.getsex()),String.valueOf(friend.getsign()),String.valueOf(friend.getContactImage()),
				String.valueOf(friend.getinmycard()),String.valueOf(friend.getinblack()),
				String.valueOf(friend.getAge()),String.valueOf(friend.getBirthday()),String.valueOf(friend.getLove()),String.valueOf(friend.getLabel()),String.valueOf(friend.getNewlabeljson())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
	}
	

	//更新好友
	public static void updateFriend(Context params, Friend_Model friend,String user) 
	{
		// Rewrites all twenty columns of the rows matching the user argument, user itself
		// included, so a profile can be moved to the id in friend.getuser(). The SET list puts
		// label before love, and the bound array follows that same order.
		try {
			
	database2 = new DataBaseHelper(params).getWritableDatabase();
	String sql = "update namelist set name=?"
			+",user=?"	
			+",iconURL =?"
			+",company =?" 
			+",post =?"
			+",friendType =?" 
			+",weibo =?"
			+",weixin =?"
			+",phoneNumber =?"
			+",email =?"
			+",sex =?"
			+",sign =?"
			+",contactImage =?"
			+",inmycard =?"
			+",inblack =?"
			+",age =?"
			+",birthday =?"
			+",label =?"
			+",love =?"
			+",newlable =?"
			+" where user=?";

	database2.execSQL(sql, new Object[]{String.valueOf(friend.getname()),
			String.valueOf(friend.getuser()),
			String.valueOf(friend.geticonURL()),
			String.valueOf(friend.getcompany()),
			String.valueOf(friend.getpost()),
			String.valueOf(friend.getFriendType()),
			String.valueOf(friend.getweibo()),
			String.valueOf(friend.getweixin()),
			String.valueOf(friend.getphoneNumber()),
			String.valueOf(friend.getemail()),
			String.valueOf(friend.getsex()),
			String.valueOf(friend.getsign()),
			String.valueOf(friend.getContactImage()),
			String.valueOf(friend.getinmycard()),
			String.valueOf(friend.getinblack()),
			String.valueOf(friend.getAge()),
			String.valueOf(friend.getBirthday()),
			String.valueOf(friend.getLabel()),
			String.valueOf(friend.getLove()),
			String.valueOf(friend.getNewlabeljson()),
			String.valueOf(user)});
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	if (database2 != null)
		database2.close();
}

	//插入黑名单
	 public static void insertBlack(Context parentActivity,NameCard_Model card) {
  	// userid is bound without String.valueOf into the integer key blackAccount. photo and username
  	// are stored as text, null becoming "null".
  	try {
			
		database2 = new DataBaseHelper(parentActivity).getWritableDatabase();

		String sql = "insert into blacklist(blackAccount,userImage,userName) values(?,?,?)";

		database2.execSQL(sql, new Object[]{card.getuserid(),String.valueOf(card.getphoto()),
				String.valueOf(card.getusername())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}   
  	if (database2 != null)
  		database2.close();
	}
	 
	 public static void insertRemind(Context params, Remind_Child_Model model) 
	 {
		
		// Writes getname() into title and getdate() into beigntime, the same pairing queryReminds
		// reads back. id is left to autoincrement.
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		
		String sql = "insert into remind_list(exhibitname,title,time,groupid,beigntime) values (?,?,?,?,?)";
					
		database2.execSQL(sql, new Object[]{String.valueOf(model.getExhibitName()),
					String.valueOf(model.getname()),
					String.valueOf(model.gettime()),
					String.valueOf(model.getGroupId()),
					String.valueOf(model.getdate())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
	}
	 
	 //更新提醒时间
	 public static void updateRemind(Context params, Remind_Child_Model model)
	 {
		// Changes only time, for the row whose id equals model.getId(). The id column's integer
		// affinity converts the bound text, e.g. "7" matches the row with id 7.
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		
		String sql = "update remind_list set time=? where id=?";
		
		database2.execSQL(sql, new Object[]{String.valueOf(model.gettime()),String.valueOf(model.getId())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	 }
	 
	//删除提醒
	public static void deleteRemind(Context context, int params)
	{
		// Removes the reminder whose id equals params, the same number queryReminds returned as
		// text. An id that does not exist deletes nothing.
		try {
			
		database2 = new DataBaseHelper(context).getWritableDatabase();
		String sql = "delete from remind_list where id ="+params;
		database2.execSQL(sql);
		
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		if (database2 != null)
			database2.close();
		
	}
	//角色列表
		public static ArrayList<Identity_Model> queryRoles(Context params,String exhibitRoleId)
		{
			// Lists every role stored for one exhibit, in the order SQLite returns them.
			ArrayList<Identity_Model> roles = new ArrayList<Identity_Model>();
			try {
				
			database2 = new DataBaseHelper(params).getWritableDatabase();
			String sql = "select exhibitRoleDesc,exhibitRoleId,inviteNo from rolelist  where exhibitId=?" ;

			// The argument named exhibitRoleId is bound to the exhibitId column of rolelist.
			Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(exhibitRoleId)});
			
	 	    cu.moveToFirst();
	    while (!cu.isAfterLast()) {
	    	Identity_Model role = new Identity_Model();
				
			role.setExhibitRoleDesc(cu.getString(0));
			role.setExhibitRoleId(cu.getString(1));
			role.setInviteNo(cu.getString(2));
			roles.add(role);
			cu.moveToNext();
		}
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		database2.close();
			 return roles;
		}
		
		/**
		 * True when rolelist holds at least one role row for exhibitId.
		 */
		public static boolean hasRoles(Context params,String exhibitId) {
			int count = 0;
			try {
				
			database2 = new DataBaseHelper(params).getWritableDatabase();
			String sql = "select count(*) from rolelist  where exhibitId=?";
	 
			Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(exhibitId)});
			
	 	    cu.moveToFirst();
	    while (!cu.isAfterLast()) {
	    	count = Integer.parseInt(cu.getString(0));
			cu.moveToNext();
		}
	    
	    cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		database2.close();
			if(count > 0)
				return true;
			else
		 		 return false;
			 
		}	
		
	/**
	 * Adds one role row tagged with exhibitId. Nothing prevents duplicates, so replacing an
	 * exhibit's roles takes deleteRoles before the inserts.
	 */
	public static void insertRole(Context params,Identity_Model mode,String exhibitId) {
		
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "insert into rolelist(exhibitRoleDesc,exhibitRoleId,inviteNo,exhibitId) values(?,?,?,?)";

		database2.execSQL(sql, new Object[]{String.valueOf(mode.getExhibitRoleDesc()),String.valueOf(mode.getExhibitRoleId()),
				String.valueOf(mode.getInviteNo()),String.valueOf(exhibitId)});
		
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
    }	
	
	//删除角色
	public static void deleteRoles(Context params,String exhibitId) {
		// Removes every role row for exhibitId, leaving other exhibits' roles in place.
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "delete from rolelist where exhibitId=?";

		database2.execSQL(sql, new Object[]{String.valueOf(exhibitId)});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
		
	}
	
	//插入关注
	public static void insertEvent(Context params, Event_Model event) 
	 {
		// Appends a followed-event row for a user, with no check for an existing row for the same
		// exhibit.
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "insert into eventlist(user,eventIcon,exhibitName,exhibitId)"+
		" values(?,?,?,?)";
		
		database2.execSQL(sql, new Object[]{String.valueOf(event.getuser()),
				String.valueOf(event.geteventIcon()),String.valueOf(event.getexhibitName()),String.valueOf(event.getexhibitId())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}		
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Keeps at most one download_eventlist row per exhibitId by deleting the old one before
	 * inserting the new one.
	 */
	public static void saveDownloadEvent(Context params, Main_Event_Model event) 
	{
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		
		  	String sql1 = "delete from download_eventlist where exhibitId=?";
		  	// The delete has its own try, so a failed delete is printed and the insert still runs.
		  	try {
		  		database2.execSQL(sql1, new Object[]{String.valueOf(event.getexhibitId())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		
		String sql = "insert into download_eventlist(content,defaultSchedualID,exhibitName,address,exhibitId,eventSponsor"
		+",beginTime,smallImage,endTime,bigImage,versionId,SyncId)"
		+" values(?,?,?,?,?,?,?,?,?,?,?,?)";
		
		// getSnycId fills the SyncId column, the one column that download_eventlist has beyond the
		// other two event tables.
		database2.execSQL(sql, new Object[]{String.valueOf(event.getcontent()),
				String.valueOf(event.getdefaultSchedualID()),String.valueOf(event.getexhibitName()),String.valueOf(event.getaddress()),
				String.valueOf(event.getexhibitId()),String.valueOf(event.geteventSponsor()),String.valueOf(event.getbeginTime()),String.valueOf(event.getsmallImage()),
				String.valueOf(event.getendTime()),String.valueOf(event.getbigImage()),String.valueOf(event.getversionId()),String.valueOf(event.getSnycId())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
		// Runs after the close and outside the try, so Global.mainEventModel is reset to an empty
		// model on every call, even when the insert failed.
		Global.mainEventModel = new Main_Event_Model();
	}
	
	/**
	 * Empties download_eventlist for all exhibits at once.
	 */
	public static void clearDownloadEvents(Context params) {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		
		  	String sql1 = "delete from download_eventlist";
		  		database2.execSQL(sql1);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Empties namelist, after which hasFriends returns false and queryFriend returns default
	 * models.
	 */
	public static void clearNames(Context params) {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		  	String sql1 = "delete from namelist";
		  		database2.execSQL(sql1);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Empties cardlist, after which queryCards returns an empty list.
	 */
	public static void clearCards(Context params) {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		  	String sql1 = "delete from cardlist";
		  		database2.execSQL(sql1);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Removes every namelist row whose user matches, ignoring ASCII case.
	 */
	public static void deleteFriend(Context params,String user) {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "delete from namelist where user=?";

		database2.execSQL(sql, new Object[]{String.valueOf(user)});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
		
	}
	

	/**
	 * Sets is_new to the text '1' on every messagelist row with this messageId. An unknown id
	 * changes nothing.
	 */
	public static void markMessageRead(Context params,String messageId) {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "update messagelist set is_new='1' where messageId=?";

		database2.execSQL(sql, new Object[]{String.valueOf(messageId)});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Empties messagelist, after which queryMaxMessageId returns "" and hasMessage returns false.
	 */
	public static void clearMessages(Context params) {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		  	String sql1 = "delete from messagelist";
		  		database2.execSQL(sql1);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}
	

	/**
	 * True when even_use_list already records a role for this exhibit. Choose updateEventUse when
	 * true and insertEventUse when false.
	 */
	public static boolean hasEventUse(Context params,String eventID) {
		int count = 0;
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
			String sql = "select count(*) from even_use_list where exhibitId=?";
			Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(eventID)});
			
	 	    cu.moveToFirst();
	    while (!cu.isAfterLast()) {
	    	count = Integer.parseInt(cu.getString(0));
			cu.moveToNext();
		}
	    
	    cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
    	 
		if (database2 != null)
			database2.close();
		if(count > 0)
			return true;
		else
	 		 return false;
		 
	}
	
	//更新指定展会记录的角色
	public static void updateEventUse(Context params, String useId,String exhibitId) {
		// Logs the new role id at verbose level through LogUtils before opening the database.
		LogUtils.v("===更新ul==="+useId);
		String ss;
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		// Only rows that already exist for exhibitId change. If hasEventUse is false, nothing is
		// written.
		ss = "exhibitRoleId";	
		// This builds "update even_use_list set exhibitRoleId=?,exhibitId=? where exhibitId=?". useId
		// is bound first and exhibitId second and third.
		String sql = "update even_use_list set "+ss+"=?,exhibitId=? where exhibitId=?";

		database2.execSQL(sql, new Object[]{String.valueOf(useId),String.valueOf(exhibitId),String.valueOf(exhibitId)});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
		
	}
	
	/**
	 * The argument order here is (exhibitId, useId), the reverse of updateEventUse's (useId,
	 * exhibitId). Both bind useId to exhibitRoleId.
	 */
	public static void insertEventUse(Context params,String exhibitId,String useId) {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "insert into even_use_list(exhibitRoleId,exhibitId) values(?," +
				  "?)";

		database2.execSQL(sql, new Object[]{String.valueOf(useId),String.valueOf(exhibitId)});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
		
	}

	/**
	 * Returns the exhibitRoleId recorded for eventID, or "0" when there is no row or the query
	 * fails. With several rows, the last one read wins. "0" is also the role that insertsubItem
	 * gives newly stored sub-items.
	 */
	public static String queryRoleId(Context params,String eventID) {
		String versionId = "0";
		try {
			
			database2 = new DataBaseHelper(params).getWritableDatabase();
			String sql = "select exhibitRoleId from even_use_list where exhibitId=?";
			Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(eventID)});
			
	 	    cu.moveToFirst();
	    while (!cu.isAfterLast()) {
	    	versionId = cu.getString(0);
			cu.moveToNext();
		}
		cu.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
    	 
		if (database2 != null)
			database2.close();
		return versionId;
	}
	
	/**
	 * True when messagelist already holds this messageId. Checking first keeps a message from
	 * being stored twice.
	 */
	public static boolean hasMessage(Context params,String messageId) {
		int count = 0;
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
			String sql = "select count(*) from messagelist where messageId=?";
			Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(messageId)});
			
	 	    cu.moveToFirst();
	    while (!cu.isAfterLast()) {
	    	count = Integer.parseInt(cu.getString(0));
			cu.moveToNext();
		}
		cu.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
    	 
		if (database2 != null)
			database2.close();
		if(count > 0)
			return true;
		else
	 		 return false;
		 
	}
	
	
	/**
	 * True when city_list holds any row. A failed query counts as empty.
	 */
	public static boolean hasCities(Context params) {
		int count = 0;
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
			String sql = "select count(*) from city_list";
			Cursor cu = database2.rawQuery(sql, null);
			
	 	    cu.moveToFirst();
	    while (!cu.isAfterLast()) {
	    	count = Integer.parseInt(cu.getString(0));
			cu.moveToNext();
		}
		cu.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
    	 
		if (database2 != null)
			database2.close();
		if(count > 0)
			return true;
		else
	 		 return false;
		 
	}
	
	
	/**
	 * Returns every cached city with all nine columns, in the order SQLite returns them.
	 */
	public static ArrayList<City_Model> queryCities(Context params)
	{
		ArrayList<City_Model> cities = new ArrayList<City_Model>();
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		String sql = "select provinceId,eventsCount,organizationCount,cityId,prefixChar,hotPriority,cityDesc,cityWid,cityPostcode from city_list";

		Cursor cu = database2.rawQuery(sql, null);
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
    	City_Model m = new City_Model();
    	m.setprovinceId(cu.getString(0));
    	m.seteventsCount(cu.getString(1));
    	m.setorganizationCount(cu.getString(2));
    	m.setcityId(cu.getString(3));
    	m.setprefixChar(cu.getString(4));
    	m.sethotPriority(cu.getString(5));
    	m.setcityDesc(cu.getString(6));
    	m.setcityWid(cu.getString(7));
    	m.setcityPostcode(cu.getString(8));
		cities.add(m);
		cu.moveToNext();
	}
		cu.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
    	 
		if (database2 != null)
			database2.close();
		return cities;
		
	}
	/**
	 * Appends one city row with no duplicate check, so reloading the list without first emptying
	 * city_list doubles it.
	 */
	public static void insertCity(Context params, City_Model city) 
	 {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "insert into city_list(provinceId,eventsCount,organizationCount,cityId,prefixChar"
				+",hotPriority,cityDesc,cityWid,cityPostcode"+
		") values(?,?,?,?,?,?,?,?,?)";
		
		database2.execSQL(sql, new Object[]{String.valueOf(city.getprovinceId()),
				String.valueOf(city.geteventsCount()),String.valueOf(city.getorganizationCount()),String.valueOf(city.getcityId()),String.valueOf(city.getprefixChar()),
				String.valueOf(city.gethotPriority()),String.valueOf(city.getcityDesc()),String.valueOf(city.getcityWid()),String.valueOf(city.getcityPostcode())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Selects twelve columns. bigImageURL and smallImage are not read, so they keep the model's
	 * defaults here, while queryTicket fills them.
	 */
	public static ArrayList<MyTicket_Model> queryTickets(Context params)
	{
		ArrayList<MyTicket_Model> tickets = new ArrayList<MyTicket_Model>();
		try {
			
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		
		String sql = "select spec,payState,title,exhibitLocation,price,exhibitName,ticketCount,beginTime,ticketOrderId"
         +",endTime,myTicketId,ticketNo from myticket_list";
		Cursor cu = database2.rawQuery(sql, null);
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
    	MyTicket_Model m = new MyTicket_Model();
		m.setspec(cu.getString(0));
		m.setpayState(cu.getString(1));	
		m.settitle(cu.getString(2));	
		m.setexhibitLocation(cu.getString(3));
		m.setprice(cu.getString(4));
		m.setexhibitName(cu.getString(5));
		m.setticketCount(cu.getString(6));
		m.setbeginTime(cu.getString(7));
		m.setticketOrderId(cu.getString(8));
		m.setendTime(cu.getString(9));
		m.setmyTicketId(cu.getString(10));
		m.setticketNo(cu.getString(11));
		tickets.add(m);
		cu.moveToNext();
	}
     
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
		
		 return tickets;
	}
	
	//插入门票
	public static void insertTicket(Context params, MyTicket_Model myticket) 
	 {
		// Stores all fourteen ticket columns. The column list and the bound array must keep the
		// same order.
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "insert into myticket_list(spec,payState,title,exhibitLocation,price"
				+",exhibitName,ticketCount,beginTime,ticketOrderId"+
		",endTime,myTicketId,bigImageURL,smallImage,ticketNo) "+
		" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		database2.execSQL(sql, new Object[]{String.valueOf(myticket.getspec()),String.valueOf(myticket.getpayState()),String.valueOf(myticket.gettitle()),String.valueOf(myticket.getexhibitLocation()),
				String.valueOf(myticket.getprice()),String.valueOf(myticket.getexhibitName()),String.valueOf(myticket.getticketCount()),String.valueOf(myticket.getbeginTime()),
				String.valueOf(myticket.getticketOrderId()),
				String.valueOf(myticket.getendTime()),String.valueOf(myticket.getmyTicketId()),String.valueOf(myticket.getBigImageURL()),String.valueOf(myticket.getSmallImage()),String.valueOf(myticket.getticketNo())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}			
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Finds the ticket by ticketNo, not by id or myTicketId, and changes only payState. Every row
	 * with that number is updated.
	 */
	public static void updateTicketState(Context params, String state, String ticketNo) {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "update myticket_list set payState=? where ticketNo=?";

		database2.execSQL(sql, new Object[]{String.valueOf(state),String.valueOf(ticketNo)});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * The parameter ticked is matched against ticketNo, so every row carrying that ticket number
	 * is deleted.
	 */
	public static void deleteTicket(Context params,String ticked) {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "delete from myticket_list where ticketNo=?";

		database2.execSQL(sql, new Object[]{String.valueOf(ticked)});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Empties myticket_list, after which hasTickets returns false.
	 */
	public static void clearTickets(Context context) {
		try {
			
	
			database2 = new DataBaseHelper(context).getWritableDatabase();
			
			  	String sql1 = "delete from myticket_list";
			  		
			  	database2.execSQL(sql1);
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
	}
	
	/**
	 * Returns the ticket with this ticketNo and all fourteen columns, or a model with only
	 * defaults when none matches. If several rows match, the last one read wins.
	 */
	public static MyTicket_Model queryTicket(Context params,String ticketNo)
	{
		MyTicket_Model m = new MyTicket_Model();
		try {
			
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		
		String sql = "select spec,payState,title,exhibitLocation,price,exhibitName,ticketCount,beginTime,ticketOrderId"
         +",endTime,myTicketId,bigImageURL,smallImage,ticketNo from myticket_list where ticketNo=?";
		
		
		Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(ticketNo)});
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
		m.setspec(cu.getString(0));
		m.setpayState(cu.getString(1));	
		m.settitle(cu.getString(2));	
		m.setexhibitLocation(cu.getString(3));
		m.setprice(cu.getString(4));
		m.setexhibitName(cu.getString(5));
		m.setticketCount(cu.getString(6));
		m.setbeginTime(cu.getString(7));
		m.setticketOrderId(cu.getString(8));
		m.setendTime(cu.getString(9));
		m.setmyTicketId(cu.getString(10));
		m.setBigImageURL(cu.getString(11));
		m.setSmallImage(cu.getString(12));
		m.setticketNo(cu.getString(13));
		
		cu.moveToNext();
	}
     
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
		
		 return m;
	}
	
	public static boolean hasTickets(Context params) {
		int count = 0;
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		// Any row counts. Like the other count checks, a failure reads as zero.
		String sql = "select count(*) from myticket_list ";
		Cursor cu = database2.rawQuery(sql, null);
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
    	count = Integer.parseInt(cu.getString(0));
		cu.moveToNext();
	}
     
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
    	 
		if(count > 0)
			return true;
		else
	 		 return false;
		 
	}
	
	/**
	 * Returns the highest messageId, or "" when the table is empty or the query fails.
	 */
	public static String queryMaxMessageId(Context params)
	{
		String seq = "";
		try {
			
			
		database2 = new DataBaseHelper(params).getWritableDatabase();
		// max runs over a text column using NOCASE collation, so it compares strings, not numbers:
		// between "9" and "10" it returns "9". On an empty table it yields one row holding NULL.
		String sql = "select max(messageId) AS messageId from messagelist";
		Cursor cu = database2.rawQuery(sql, null);
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
	     
	     seq = cu.getString(0);
		cu.moveToNext();
	}
     
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
		 // getString returns null for that NULL, which is turned into "" here.
		 if(seq == null)
			 seq = "";
		 return seq;
	}
	
	
	/**
	 * Appends a cardlist row from the first fifteen Friend_Model fields. The profile extras that
	 * insertFriend also stores are not written.
	 */
	public static void insertCard(Context params, Friend_Model friend) 
	 {
		try {
			
		database2 = new DataBaseHelper(params).getWritableDatabase();

		String sql = "insert into cardlist(user,name,iconURL,company,post,friendType,weibo,weixin,phoneNumber,email" +
				",sex,sign,contactImage,inmycard,inblack) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		database2.execSQL(sql, new Object[]{String.valueOf(friend.getuser()),
				String.valueOf(friend.getname()),String.valueOf(friend.geticonURL()),String.valueOf(friend.getcompany()),String.valueOf(friend.getpost()),
				String.valueOf(friend.getFriendType()),String.valueOf(friend.getweibo()),String.valueOf(friend.getweixin()),String.valueOf(friend.getphoneNumber()),
				String.valueOf(friend.getemail()),String.valueOf(friend.getsex()),String.valueOf(friend.getsign()),String.valueOf(friend.getContactImage()),
				String.valueOf(friend.getinmycard()),String.valueOf(friend.getinblack())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}		
		if (database2 != null)
			database2.close();
    }

	/**
	 * Deletes every exhibit_list row of the exhibit, across all roles and sub-items.
	 */
	public static void deleteExhibits(Context context, String params){
		try {
			

		database2 = new DataBaseHelper(context).getWritableDatabase();
			
		  	String sql1 = "delete from exhibit_list where exhibitId=?";
		  		database2.execSQL(sql1, new Object[]{String.valueOf(params)});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}

	/**
	 * 删除exhibit_List特定表的一个子表
	 * @param context
	 * @param exhibitId
	 * @param exhibitRoleId
	 * @param ItemId
	 */
	public static void deleteExhibit(Context context, String exhibitId, String exhibitRoleId,String ItemId){
		
		// Deletes only the row or rows with this exact exhibitId, exhibitRoleId and subItem key.
		try {
			
		database2 = new DataBaseHelper(context).getWritableDatabase();
		
		  	String sql1 = "delete from exhibit_list where exhibitId=? and exhibitRoleId=? and subItem=?";
		  		database2.execSQL(sql1, new Object[]{String.valueOf(exhibitId),String.valueOf(exhibitRoleId),String.valueOf(ItemId)});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	}
	 /**
	  * Empties exhibit_list for every exhibit and role.
	  */
	 public static void clearExhibits(Context context){
		 try {
				

			database2 = new DataBaseHelper(context).getWritableDatabase();
				
			  	String sql1 = "delete from exhibit_list";
			  		database2.execSQL(sql1);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
		 if (database2 != null)
			 database2.close();
	 }
	 
	 
	/**
	 * Walks the exhibit_list rows for eventID and stops at the first whose exhibitRoleId, column
	 * 4, equals roleId under String.equals, which is case-sensitive.
	 */
	public static boolean hasExhibitRole(Context context,String eventID,String roleId) {
		LogUtils.v("==exhibit_list 判断=="+roleId);
		boolean result = false;
		try {
			
		database2 = new DataBaseHelper(context).getWritableDatabase();
		String sql = "select versionId,subItem,label,style,exhibitRoleId,exhibitId,event_versionId,value from exhibit_list where exhibitId=?";
		Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(eventID)});
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
    	
    	// A row whose exhibitRoleId is NULL gives null here, so equals throws and the catch
    	// returns false.
    	if(cu.getString(4).equals(roleId)){
    		result = true;
    		break;
		}    	
		cu.moveToNext();
	}
    cu.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (database2 != null)
			database2.close();
		return result;
		 
	}
	
	/**
	 * True when a row exists for the full key: the exhibit, the role and the sub-item.
	 */
	public static boolean hasExhibit(Context params,String eventID,String subID,String roleId) {
		int count = 0;
		try {
			
			database2 = new DataBaseHelper(params).getWritableDatabase();
		String sql = "select count(*) from exhibit_list where exhibitId=? and exhibitRoleId=? and subItem=?";
		Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(eventID),String.valueOf(roleId),String.valueOf(subID)});
		
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {
    	count = Integer.parseInt(cu.getString(0));
		cu.moveToNext();
	}
 	    
 	   cu.close();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		if (database2 != null)
			database2.close();
		
		if(count > 0)
			return true;
		else
	 		 return false;
		 
	}
	
	
	public static void insertExhibit(Context params, Exhibit_Model exhibit) 
	 {
		
		try {
			
			database2 = new DataBaseHelper(params).getWritableDatabase();
			
			// Deleting any row with the same exhibitId, exhibitRoleId and subItem before inserting
			// keeps one row per key, so this acts as insert-or-replace. The inner try lets the
			// insert run even if the delete fails.
			try{
			String sql1 = "delete from exhibit_list where exhibitId=? and exhibitRoleId=? and subItem=?";
			database2.execSQL(sql1, new Object[]{String.valueOf(exhibit.getexhibitId()),String.valueOf(exhibit.getExhibitRoleId()),String.valueOf(exhibit.getsubItem())});
			}catch(Exception e){
				e.printStackTrace();
			}

			String sql = "insert into exhibit_list(versionId,subItem,label,style,exhibitRoleId,exhibitId,event_versionId,value)"+
			"values(?,?,?,?,?,?,?,?)";
    	
			// Eight values in column-list order. value may be a long content string, since SQLite
			// ignores the declared varchar size.
			database2.execSQL(sql, new Object[]{String.valueOf(exhibit.getversionId()),String.valueOf(exhibit.getsubItem()),String.valueOf(exhibit.getLabel()),String.valueOf(exhibit.getStyle()),String.valueOf(exhibit.getExhibitRoleId()),
					String.valueOf(exhibit.getexhibitId()),String.valueOf(exhibit.getevent_versionId()),String.valueOf(exhibit.getvalue())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
	
	}
	
	//key未使用，更新作用于exhibitId、exhibitRoleId和subItem相同的记录
	public static void updateExhibit(Context params, Exhibit_Model exhibit, String key)
	 {
		try {
			
			database2 = new DataBaseHelper(params).getWritableDatabase();
			
			// style and exhibitRoleId are not in the SET list, so they keep their stored values.
			// subItem and exhibitId are set to the very values the WHERE clause matches on.
			String sql = "update exhibit_list set versionId=?,subItem=?,label=?,exhibitId=?,event_versionId=?,value=?"
					+" where exhibitId=? and exhibitRoleId=? and subItem=?";
			
			database2.execSQL(sql, new Object[]{String.valueOf(exhibit.getversionId()),String.valueOf(exhibit.getsubItem()),String.valueOf(exhibit.getLabel()),
					String.valueOf(exhibit.getexhibitId()),String.valueOf(exhibit.getevent_versionId()),String.valueOf(exhibit.getvalue()),
					String.valueOf(exhibit.getexhibitId()),String.valueOf(exhibit.getExhibitRoleId()),String.valueOf(exhibit.getsubItem())});
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		if (database2 != null)
			database2.close();
	 }
	
	/**
	 * The parameters come as (exhibitId, subItemId, exhibitRoleId), while the WHERE clause needs
	 * them as exhibitId, exhibitRoleId, subItem. The bound array reorders them to match.
	 */
	public static Exhibit_Model queryExhibit(Context params,String exhibitId,String subItemId,String exhibitRoleId)
	{
		Exhibit_Model exhibit = new Exhibit_Model();
		try {
			
			
			database2 = new DataBaseHelper(params).getWritableDatabase();
			
			String sql = "select versionId,subItem,label,style,exhibitRoleId,exhibitId,event_versionId,value from exhibit_list where exhibitId=?"+
					" and exhibitRoleId=? and subItem=?";
		Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(exhibitId),String.valueOf(exhibitRoleId),String.valueOf(subItemId)});
		
 	    // No matching row leaves the model at its defaults. Several matches overwrite one another,
 	    // and the last row read wins.
 	    cu.moveToFirst();
    while (!cu.isAfterLast()) {

		
		exhibit.setversionId(cu.getString(0));
		exhibit.setsubItem(cu.getString(1));	
		exhibit.setLabel(cu.getString(2));	
		exhibit.setStyle(cu.getString(3));
		exhibit.setExhibitRoleId(cu.getString(4));
		exhibit.setexhibitId(cu.getString(5));
		exhibit.setevent_versionId(cu.getString(6));
		exhibit.setvalue(cu.getString(7));
		cu.moveToNext();
	}
	
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
		
		 return exhibit;
		
	}
	
	public static ArrayList<SubItem_Model> querySubItemModels(Context params,String exhibitId,String exhibitRoleId)
	{
		ArrayList<SubItem_Model> subItems = new ArrayList<SubItem_Model>();
		try {
			
			
			database2 = new DataBaseHelper(params).getWritableDatabase();
					
			// Reads only versionId, subItem and style. Column 1 goes to setsubItem and column 0 to
			// setversionId.
			String sql = "select versionId,subItem,style from exhibit_list where exhibitId=? and exhibitRoleId=?";
			Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(exhibitId),String.valueOf(exhibitRoleId)});
			
	 	    cu.moveToFirst();
	    while (!cu.isAfterLast()) {
	    	SubItem_Model m = new SubItem_Model();
	    	m.setsubItem(cu.getString(1));
	    	m.setversionId(cu.getString(0));
	    	m.setStyle(cu.getString(2));
			subItems.add(m);
			cu.moveToNext();
		}
		
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		if (database2 != null)
			database2.close();
		
		 return subItems;
	}
	 
	 /**
	  * Returns the subItem names stored for one role of one exhibit, or an empty list.
	  */
	 public static ArrayList<String> querySubItems(Context context,String eventID,String userID){
		 ArrayList<String> subItems = new ArrayList<String>();
		 try {
				
			 	database2 = new DataBaseHelper(context).getWritableDatabase();
				
				String sql = "select subItem from exhibit_list where exhibitRoleId=? and exhibitId=?";
				
				// eventID is bound to exhibitRoleId and userID to exhibitId, following the WHERE
				// clause, so the role id has to be passed as eventID.
				Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(eventID),String.valueOf(userID)});
				
		 	    cu.moveToFirst();

				while (!cu.isAfterLast()) {
				    
				    subItems.add(cu.getString(0));
						cu.moveToNext();
			} 
		 	    
		cu.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}	
		 if (database2 != null)
			 database2.close();
			
			return subItems;
	 }
	 
	 /**
	  * Returns the cached versionId of one sub-item, or "0" when there is no row. Because
	  * insertsubItem also stores "0", an unfetched sub-item and a missing one give the same
	  * result.
	  */
	 public static String queryVersionId(Context context,String eventID,String userID,String subValue){
			String versionId = "0";
			try {
				
				
				database2 = new DataBaseHelper(context).getWritableDatabase();
				
				String sql = "select versionId from exhibit_list where exhibitRoleId=? and exhibitId=? and subItem=?";
				
				// Same binding as querySubItems: eventID goes to exhibitRoleId, userID to
				// exhibitId, then subValue to subItem.
				Cursor cu = database2.rawQuery(sql, new String[]{String.valueOf(eventID),String.valueOf(userID),String.valueOf(subValue)});
			    cu.moveToFirst();

				while (!cu.isAfterLast()) {
				    
						versionId = cu.getString(0);
						cu.moveToNext();
			}
		
		cu.close();
				} catch (Exception e) {
					e.printStackTrace();
					
				}	
			if (database2 != null)
				database2.close();
			
			return versionId;
	 }

	/** Stores the sub-items (named and custom) of a downloaded event package, one exhibit_list row each (role "0"), content not yet fetched (version "0"). */
	public static void insertsubItem(Context context, Event_SubItem_Model subitem) {
		// Copies the free-form item list so that adding the named sub-items leaves the model's own
		// list unchanged. getItemsList must not return null, or the ArrayList constructor throws.
		ArrayList<SubItem_Model> items = new ArrayList<SubItem_Model>(subitem.getItemsList());
		// The sixteen named sub-items are added after the list entries, in this fixed order, and
		// any that are null are skipped.
		for (SubItem_Model s : new SubItem_Model[]{subitem.getbrief(), subitem.getdevice(), subitem.getdining(), subitem.getexhibitor(),
				subitem.getguest(), subitem.gethotel(), subitem.getimageWall(), subitem.getlogistics(), subitem.getmap(), subitem.getmedia(),
				subitem.getnotice(), subitem.getphoneBook(), subitem.getschedual(), subitem.getsurvey(), subitem.getticket(), subitem.gettraffic()})
			if (s != null) items.add(s);
		for (SubItem_Model item : items) {
			Exhibit_Model exhibit = new Exhibit_Model();
			exhibit.setexhibitId(subitem.getexhibitId());
			exhibit.setExhibitRoleId("0");
			exhibit.setsubItem(item.getsubItem());
			exhibit.setLabel(item.getLabel());
			exhibit.setStyle(item.getStyle());
			exhibit.setversionId("0");
			exhibit.setvalue("");
			// Each row goes through insertExhibit, which first deletes the row with the same
			// exhibitId, role "0" and subItem. Calling this again resets those rows to version "0"
			// and an empty value instead of duplicating them.
			insertExhibit(context, exhibit);
		}
	}

	/** Records the package's sub-item versions for the role after a download. */
	public static void updateUpdateDate(Context context, String exhibitRoleId, String userId, String eventVersionId,
			Event_SubItem_Model subitem, ArrayList<SubItem_Model> items) {
		// Unlike the other methods, this one has no try/catch, so an SQL failure is thrown to the
		// caller. Every item is written on this one connection, each UPDATE on its own outside any
		// transaction.
		database2 = new DataBaseHelper(context).getWritableDatabase();
		for (SubItem_Model item : items) {
			// Only versionId and event_versionId change, on the row for the subitem's exhibit, the
			// given role and this item's subItem. An item with no row is passed over silently by
			// the UPDATE.
			database2.execSQL("update exhibit_list set versionId=?, event_versionId=? where exhibitId=? and exhibitRoleId=? and subItem=?",
					new Object[] { String.valueOf(item.getversionId()), eventVersionId, String.valueOf(subitem.getexhibitId()), exhibitRoleId, item.getsubItem() });
		}
		// Closed once after the loop, so a single connection serves all the item updates.
		database2.close();
	}
}
