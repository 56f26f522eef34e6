/*
 * Holds the app's shared constants: integer codes for schedule and account records and for
 * activity request and result exchanges, a field separator with its regex-escaped twin, preset
 * Chinese label lists for quick entry, reminder options, and per-month date tables for two
 * consecutive years. Nearly everything is static final, but newSaveAccountID, newSaveScheduleID
 * and the three CALENDAR_ strings are plain static fields, so any code can overwrite them and
 * every reader sees the change.
 */
package com.wellaza.easycalendar.constants;

public class CalendarConstant {
	public static final String LISTJUMPTOPERDAYANDCHOOSEDAY = "com.wellaza.easycalendar.listJumpToPerDay";
	/**
	 * Not final and starts at -1; it stays -1 until some code assigns it, and the one value is
	 * shared by every reader of this class, as is newSaveScheduleID below.
	 */
	public static int newSaveAccountID = -1;
	public static int newSaveScheduleID = -1;
	/**
	 * The encoding is inverted: the "no" variant is 1 and the plain variant is 0, so a stored 0
	 * means AFTER, not NOAFTER.
	 */
	public static final int ACCONNT_ISAFTER_NOAFTER = 1;
	public static final int ACCONNT_ISAFTER_AFTER = 0;
	public static final int ACCONNT_ISREPEAT_NOREPEAT = 1;
	public static final int ACCONNT_ISREPEAT_REPEAT = 0;
	/**
	 * A third repeat state beside 0 and 1, so code that tests only for REPEAT or NOREPEAT must
	 * also handle 2.
	 */
	public static final int ACCONNT_ISREPEAT_SON = 2;
	public static final int ISSHOW_SHOW = 0;
	public static final int ISSHOW_NOSHOW = 1;
	public static final int ISFINISH_NOFINISH = 0;
	public static final int ISFINISH_FINISH = 1;
	/**
	 * Schedule type codes are not consecutive: 0 here, then 82, 83 and 84, with the 96 to 98
	 * schedule codes further down.
	 */
	public static final int SCHEDYLE_TYPE_REGULAR = 0;//日常安排
	public static final int SCHEDULE_TYPE_SCHEDULEMEMO = 82;//日程安排
	public static final int SCHEDULE_TYPE_BACKWARDS = 83;//倒数日
	public static final int SCHEDULE_TYPE_MEMORIAL = 84;//纪念日
	public static final String weixinAppID = "YOUR_WEIXIN_APP_ID";
	public static final int SCHEDULE_TYPE_REQUEST = 97;
	public static final int SCHEDULE_REQUEST_NEW = 98;
	public static final int SCHEDULE_TYPE_BIRTH = 96;
	public static final int ACCOUNT_TYPE_INCOME = 0;
	public static final int ACCOUNT_TYPE_PAY = 1;
	public static final int ACCOUNT_TYPE_TITLE = 2;
	public static final int ACCOUNT_TYPE_REQUEST = 99;
	/**
	 * ACCOUNT_PAY through ACCOUNT_PAY_OTHER run as consecutive codes 9 to 18, with the six pay
	 * categories at 13 to 18.
	 */
	public static final int ACCOUNT_PAY = 9;
	public static final int ACCOUNT_INCOME = 10;
	public static final int RUN_PLACE = 11;
	public static final int BACKWARDS_TYPE = 12;
	public static final int ACCOUNT_PAY_EAT = 13;//账单支付分类-吃
	public static final int ACCOUNT_PAY_WALK = 14;//账单支付分类-走
	public static final int ACCOUNT_PAY_CLOTHER = 15;//账单支付分类-穿戴
	public static final int ACCOUNT_PAY_FUN = 16;//账单支付分类-玩
	public static final int ACCOUNT_PAY_HOME = 17;//账单支付分类-家居
	public static final int ACCOUNT_PAY_OTHER = 18;//账单支付分类-其他
	public static final int REQUEST_CODE_MAINACTIVITY = 200;
	/**
	 * Holds 100, the same value as RUN_PLACE_REQUEST below.
	 */
	public static final int RESULT_CODE_PERDAYSCHEDULEACTIVITY = 100;
	/**
	 * Result codes 101 to 107 are consecutive and distinct from one another.
	 */
	public static final int BACK_WARDS_MORE_YEAR_RESULT = 101;
	public static final int ADD_BIRTHDAY_YEAR_MORE_RESULT = 102;
	public static final int LOGIN_TACKPICTURE_RESULT = 103;
	public static final int LOGIN_ALBUM_RESULT = 104;
	public static final int LOGIN_PICTURE_RESULT = 105;
	public static final int ADD_IMAGE_PICTURE_RESULT = 106;
	public static final int ADD_IMAGE_ALBUM_RESULT = 107;
	public static final int REQUEST_CODE_MAINACTIVITY_SCHEDULE = 300;
	public static final int RUN_PLACE_REQUEST = 100;
	/**
	 * Joins several values into one string; $ and ^ in it are regex metacharacters, so it cannot
	 * go to String.split as is.
	 */
	public static final String SEPARATOR = "&$#!^";
	/**
	 * The same five characters each escaped with a backslash, for regex APIs:
	 * "a&$#!^b".split(SEC_SEPARATOR) gives ["a", "b"], whereas SEPARATOR would be read as a
	 * pattern with anchors.
	 */
	public static final String SEC_SEPARATOR = "\\&\\$\\#\\!\\^";
	public static String CALENDAR_FIRST_INSTALL_FLAG = "DIAN_DIAN_CALENDAR_FIRST_INSTALL_FLAG";
	public static String CALENDAR_INSTALLED_KEY = "dian_dian_calendar_installed";
	public static String CALENDAR_VERSION = "dian_dian_calendar_backwards";
	/**
	 * Fifteen names: the five schedule_ names equal the names of the schedule_ arrays below, and
	 * each later name plus the suffix _content equals a content array name, e.g. account_pay_eat
	 * gives account_pay_eat_content and backWards_type gives backWards_type_content.
	 */
	public static final String[] schedule_type_Array = new String[] {
		"schedule_type_normal" ,
		"schedule_regular_type_day" ,
		"schedule_regular_type_week" ,
		"schedule_regular_type_month" ,
		"schedule_regular_type_year" ,
		"account_pay" ,
		"account_income" ,
		"run_place" ,
		"backWards_type" ,
		"account_pay_eat",
		"account_pay_walk",
		"account_pay_clothes",
		"account_pay_fun",
		"account_pay_home",
		"account_pay_other",
		};
	/**
	 * Preset short Chinese labels; this list has six entries and each of the four
	 * schedule_regular_ lists below has twelve.
	 */
	public static final String[] schedule_type_normal = new String[] {
		"出差","拜访","开会","吃饭","交费","锻炼"};
	public static final String[] schedule_regular_type_day = new String[] {
		"锻炼","跑步","读书","喝水","冥想","早起","问候","背单词","钢琴","日记","记账","健身"};
	public static final String[] schedule_regular_type_week = new String[] {
		"健身","打球","上课","浇花","问候","跑步","购物","打球","瑜伽","总结","周报","羽毛球"};
	public static final String[] schedule_regular_type_month = new String[] {
			"房租","水电费","信用卡","房贷","报销","充值","爬山","打球","足球","总结","盘点","羽毛球"};
	public static final String[] schedule_regular_type_year = new String[] {
			"纪念日","体检","保养","探亲","聚会","换证","保养","祭祀","旅游","总结","盘点","购物节"};
	/**
	 * A general pay list kept apart from the six per-category pay lists further down.
	 */
	public static final String[] account_pay_content = new String[] {"早餐","中餐","晚餐","饮料","水果","买菜","公交","地铁","打车","加油","停车费",
		"保养","衣服","鞋子","包包","饰品","护肤","美发","聚餐","K歌","电影","健身","咖啡","爱好","房租","房贷","水费",
		"电费","宽带","煤气","其他","日用品","电话费","礼物","医药","学习"};
	public static final String[] account_income_content = new String[] {"工资","奖金","股票","报销","淘宝","加班","兼职","彩票","利息","微店"};
	public static final String[] run_place_content = new String[] {"路边","公园","操场"};
	public static final String[] backWards_type_content = new String[] {"暑假","手机过保","旅游","出国","寒假","考试","发工资","发布会"};
	public static final String[] account_pay_eat_content = new String[] {"早点","午餐","晚餐","饮料","水果","零食","夜宵","烟酒","米面","调料","蔬菜","肉蛋奶"};
	public static final String[] account_pay_walk_content = new String[] {"公交","地铁","拼车","打的","租车","班车","油费","高速费","停车","过桥费","洗车","保养","维修","保险","罚款","理赔","自行车","汽车",
		"摩的","飞机","汽车","高铁","长途车","轮船"};
	public static final String[] account_pay_clothes_content = new String[] {"衣服","鞋子","配饰","箱包","香水","护肤品","美发","美容","美甲","SPA","整容","其他"};
	public static final String[] account_pay_fun_content = new String[] {"聚餐","KTV","电影","酒吧","桌游","棋牌","演出","健身","运动","减肥","装备","宠物","郊游","景区票","足疗","洗浴","艾灸","其他"};
	public static final String[] account_pay_home_content = new String[] {"房租","房费","水费","电费","燃气","电话","有线","宽带","物业","取暖","保洁",
		"保姆","维修","家具","赡养","保险","老人","宝宝"};
	public static final String[] account_pay_other_content = new String[] {"其他","日用品","手机","电脑","数码","家电","学费","培训","补习","教材",
		"书本","考试","文具","礼金","礼物","捐款","就医","药品"};
	/**
	 * Nine options at indices 0 to 8; REMIND_NONE and REMIND_EVERYDAY through
	 * REMIND_EVERYYEAR_LUNAR below are these indices, e.g. 4 is 每天重复 (repeat daily) and 8 is
	 * 每年农历重复 (repeat yearly by the lunar calendar).
	 */
	public static final String[] remind = new String[] {"提醒一次","隔10分钟","隔30分钟","隔一小时","每天重复","每周重复","每月重复","每年重复","每年农历重复"};
	public static final int REMIND_NONE = 0;
	public static final int REMIND_EVERYDAY = 4;
	public static final int REMIND_EVERYWEEK = 5;
	public static final int REMIND_EVERYMONTH = 6;
	public static final int REMIND_EVERYYEAR_SOLAR = 7;
	public static final int REMIND_EVERYYEAR_LUNAR = 8;
	public static final int REMIND_EVERYMONTH_LUNAR = 9;
	/**
	 * Alias with the same value 6 as REMIND_EVERYMONTH.
	 */
	public static final int REMIND_EVERYMONTH_SOLAR = 6;
	/**
	 * Twelve inner arrays, one per month with index 0 for January through 11 for December; each
	 * holds eight-digit year-month-day strings falling in that month, and an empty array means no
	 * entries for that month.
	 */
	public static final String[][] restDayArray = new String[][]{
		new String[]{
				"20150101","20150102","20150103"
		},
		new String[]{
				"20150218","20150219" ,"20150220","20150221","20150222","20150223","20150224"
		},
		new String[]{
				
		},
		new String[]{
				"20150404" ,"20150405","20150406"
		},
		new String[]{
				"20150501" ,"20150502","20150503"
		},
		new String[]{
				"20150620" ,"20150621","20150622"
		},
		new String[]{
				
		},
		new String[]{
				
		},
		new String[]{
				"20150903" ,"20150904","20150905","20150926" ,"20150926","20150926","20150927"
		},
		new String[]{
				 "20151001", "20151002", "20151003","20151004", "20151005", "20151006", "20151007"
		},
		new String[]{
				
		},
		new String[]{
				
		}
	};
	/**
	 * Same month-indexed layout and date format as restDayArray, for the same year.
	 */
	public static final String[][] overTimeDayArray = new String[][]{
		new String[]{
				"20150104"
		},
		new String[]{
				"20150215",   "20150228"
		},
		new String[]{
				
		},
		new String[]{
				
		},
		new String[]{
				
		},
		new String[]{
				
		},
		new String[]{
				
		},
		new String[]{
				
		},
		new String[]{
				"20150906"
		},
		new String[]{
				"20151010"
		},
		new String[]{
				
		},
		new String[]{
				
		}
	};
	/**
	 * Same layout and format as restDayArray, with entries for the following year.
	 */
	public static final String[][] restDayArrayNext = new String[][]{
		new String[]{
				"20160101","20160102","20160103"
		},
		new String[]{
				"20160207","20160208" ,"20160209","20160210","20160211","20160212","20160213"
		},
		new String[]{
				
		},
		new String[]{
				"20160402" ,"20160403","20160404","20160430"
		},
		new String[]{
				"20160501" ,"20160502"
		},
		new String[]{
				"20160609" ,"20160610","20160611"
		},		new String[]{
				
		},
		new String[]{
				
		},
		new String[]{
				"20160915" ,"20160916","20160917"
		},
		new String[]{
				 "20161001", "20161002", "20161003","20161004", "20161005", "20161006", "20161007"
		},
		new String[]{
				
		},
		new String[]{
				
		}
	};
	/**
	 * Counterpart of overTimeDayArray for the following year, in the same month-indexed layout;
	 * its January array is empty.
	 */
	public static final String[][] overTimeDayArrayNext = new String[][]{
		new String[]{
		},
		new String[]{
				"20160206", "20160214"
		},
		new String[]{
				
		},
		new String[]{
		
		},
		new String[]{
				
		},
		new String[]{
				"20160612"
		},
		new String[]{
				
		},
		new String[]{
				
		},
		new String[]{
				"20160918"
		},
		new String[]{
				"20161008", "20161009"
		},
		new String[]{
				
		},
		new String[]{
				
		}
	};
}
