/*
 * Performs one-pass data migrations of schedule rows, each as an independent static method that
 * builds its own DAOs from the Context. updateScheduleToRemindDay copies birthday, memorial and
 * countdown schedules into remind-day records. updateScheduleContent splits old '&$#!^'-delimited
 * content into separate schedule fields and writes each row back. moveScheduleMemoToMemo copies
 * schedule memos into the memo module. All three read full lists first and then write row by row
 * with no surrounding transaction, so a failure partway through leaves the earlier rows already
 * written.
 */
package com.wellaza.easycalendar.dao;

import android.content.Context;

import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.Iterator;
import java.util.List;

public class UpdateSchedule
{
	/**
	 * 将生日、纪念日、倒数日日程更新到日日提醒中
	 * @param context
	 */
	public static void updateScheduleToRemindDay(Context context)
	{
		ScheduleDAO sDao  = new ScheduleDAO(context);
		RemindDayDao rDao = new RemindDayDao(context);
		// A null or empty list from any of these queries makes the code skip that section.
		List<ScheduleVO> birthdayScheduleList = sDao.getAllOldBirthSchedule();
		List<ScheduleVO> memorialScheduleList = sDao.getAllMemorialOldSchedule();
		List<ScheduleVO> backWardsScheduleList = sDao.getAllOldBackWardsSchedule();
		ScheduleVO sVo = null;
		RemindDayVo rVo = null;

		//生日提醒
		if(birthdayScheduleList!=null&&birthdayScheduleList.size()!=0){
			for(Iterator<ScheduleVO> iterator = birthdayScheduleList.iterator(); iterator.hasNext();){
				sVo = iterator.next();
				rVo = new RemindDayVo();
				// The remind-day record reuses the schedule's ID, which ties each copied record to
				// its source schedule.
				rVo.setRemindDayID(sVo.getScheduleID());
				rVo.setRemindTypeID(1);//1,生日提醒；
				
				// Remind ID 8 gets the label 农历 and every other value gets 公历; the other two loops
				// apply the same rule.
				if(sVo.getRemindID() == 8)
				{
					rVo.setIsLunar("农历");
				}
				else
				{
					rVo.setIsLunar("公历");
				}
				//从带分隔符的日程内容中取出名称
				if(sVo.getScheduleContent().contains("&$#!^"))
				{
					String[] ss = {"","","","",""};
					ss = sVo.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
					String name = ss[4].replace("生日", "");
					rVo.setRemindDayContent(name);
				}
				rVo.setCreateTime(sVo.getCreatTime());
				rVo.setUpDateTime(sVo.getUpDateTime());
				rVo.setAlarmTime(sVo.getAlarmTime());
				rVo.setRemindDayDate(sVo.getScheduleDate());

				rVo.setYear(sVo.getScheduleYear());
				rVo.setMonth(sVo.getScheduleMonth());
				rVo.setDay(sVo.getScheduleDay());

				// Each source schedule produces one save call, and this loop does not check
				// whether a record with that ID already exists.
				rDao.save(rVo);
			}
		}

		//纪念日
		if(memorialScheduleList!=null&&memorialScheduleList.size()!=0){
			// Works the same way as the birthday loop, except that it uses type 2 and strips 纪念日
			// from field 4.
			for(Iterator<ScheduleVO> iterator = memorialScheduleList.iterator(); iterator.hasNext();){
				sVo = iterator.next();
				rVo = new RemindDayVo();
				rVo.setRemindDayID(sVo.getScheduleID());
				rVo.setRemindTypeID(2);//2,纪念日；
				if(sVo.getRemindID() == 8)
				{
					rVo.setIsLunar("农历");
				}
				else
				{
					rVo.setIsLunar("公历");
				}
				//从带分隔符的日程内容中取出名称
				if(sVo.getScheduleContent().contains("&$#!^"))
				{
					String[] ss = {"","","","",""};
					ss = sVo.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
					String name = ss[4].replace("纪念日", "");
					rVo.setRemindDayContent(name);
				}
				rVo.setCreateTime(sVo.getCreatTime());
				rVo.setUpDateTime(sVo.getUpDateTime());
				rVo.setAlarmTime(sVo.getAlarmTime());
				rVo.setRemindDayDate(sVo.getScheduleDate());  
				
				rVo.setYear(sVo.getScheduleYear());
				rVo.setMonth(sVo.getScheduleMonth());
				rVo.setDay(sVo.getScheduleDay());
				
				//保存到数据库
				rDao.save(rVo);

			}
		}

		//倒数日
		if(backWardsScheduleList!=null&&backWardsScheduleList.size()!=0){
			// Works the same way again, with type 3 and 倒数日 stripped from field 4.
			for(Iterator<ScheduleVO> iterator = backWardsScheduleList.iterator(); iterator.hasNext();){
				sVo = iterator.next();
				rVo = new RemindDayVo();
				rVo.setRemindDayID(sVo.getScheduleID());  
				rVo.setRemindTypeID(3);//3,倒数日；
		
				if(sVo.getRemindID() == 8)
				{
					rVo.setIsLunar("农历");
				}
				else
				{
					rVo.setIsLunar("公历");
				}
				
				//从带分隔符的日程内容中取出名称
				if(sVo.getScheduleContent().contains("&$#!^"))
				{
					String[] ss = {"","","","",""};
					ss = sVo.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
					String name = ss[4].replace("倒数日", "");
					rVo.setRemindDayContent(name);
				}
				
				rVo.setCreateTime(sVo.getCreatTime());
				rVo.setUpDateTime(sVo.getUpDateTime());
				rVo.setAlarmTime(sVo.getAlarmTime());
				rVo.setRemindDayDate(sVo.getScheduleDate());
		
				rVo.setYear(sVo.getScheduleYear());
				rVo.setMonth(sVo.getScheduleMonth());
				rVo.setDay(sVo.getScheduleDay());
				
				//保存到数据库
				rDao.save(rVo);
		
			}
		}


	}
	
	
	
	/**
	 * 将日程模块数据结构升级：把带分隔符的日程内容拆分到周期、周期时间、日程名称和日程内容字段
	 * @param context
	 */
	public static void updateScheduleContent(Context context)
	{
		// Normal and repeating schedules are fetched as two lists and handled in that order.
		ScheduleDAO dao = new ScheduleDAO(context);
		
		// Reused for each row; every branch below reassigns it before reading it, so no row sees
		// another row's fields.
		String[] showInfo;
		List<ScheduleVO> normalScheduleList = dao.getAllNormalSchedule();
		List<ScheduleVO> repeatScheduleList = dao.getAllRegularSchedule();
		
		//普通日程,时和分的分割
		if(normalScheduleList!=null&&normalScheduleList.size()!=0){
			for(Iterator<ScheduleVO> iterator = normalScheduleList.iterator(); iterator.hasNext();){
				ScheduleVO vo = iterator.next();
				// Only delimited rows are rewritten. Field 0 is never read; field 1 becomes the
				// period, field 3 the name and field 4 the new content.
				if(vo.getScheduleContent().contains("&$#!^"))
				{	
					showInfo = vo.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
					vo.setPeriod(showInfo[1]);
					// Field 2 holds the hour, with an optional minute after 点. '8点30' splits into
					// hour '8' and minute '30', '8点' becomes hour '8', and '8' stays hour '8' with
					// the minute left unset.
					if(showInfo[2].contains("点") && !showInfo[2].endsWith("点")){  //周期时间小时和分钟的分割
						String[] time = showInfo[2].split("点");
						vo.setPeriodTime(time[0]);
						vo.setPeriodTimeMin(time[1]);
					}else if(showInfo[2].contains("点")){
						vo.setPeriodTime(showInfo[2].replace("点", ""));  //周期时间小时
					}else{
						vo.setPeriodTime(showInfo[2]); //周期时间小时
					}
					vo.setScheduleName(showInfo[3]);
					// The content passed to dao.update holds no delimiter, since split removes
					// every occurrence. Once it is written back, the contains check skips this row
					// on a later run.
					vo.setScheduleContent(showInfo[4]);
					//进行数据库中数据的更新
					dao.update(vo);
				}
			}
		}
		
		
		//重复日程
		if(repeatScheduleList!=null&&repeatScheduleList.size()!=0){
			for(Iterator<ScheduleVO> iterator = repeatScheduleList.iterator(); iterator.hasNext();){
				ScheduleVO vo = iterator.next();
				
				
				// Remind IDs 4, 6, 7 and 8 are parsed identically. ID 5 stores field 1 as
				// repeatContent instead of period, and any other remind ID is left untouched.
				if(vo.getRemindID() == 4)
				{
					if(vo.getScheduleContent().contains("&$#!^"))
					{	
						showInfo = vo.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
						vo.setPeriod(showInfo[1]);
						if(showInfo[2].contains("点") && !showInfo[2].endsWith("点")){
							String[] time = showInfo[2].split("点");
							vo.setPeriodTime(time[0]);
							vo.setPeriodTimeMin(time[1]);
						}else if(showInfo[2].contains("点")){
							vo.setPeriodTime(showInfo[2].replace("点", ""));  //周期时间小时
						}else{
							vo.setPeriodTime(showInfo[2]); //周期时间小时
						}
						vo.setScheduleName(showInfo[3]);
						vo.setScheduleContent(showInfo[4]);
						//进行数据库中数据的更新
						dao.update(vo);
					}
				}
				else if(vo.getRemindID() == 5)
				{
					if(vo.getScheduleContent().contains("&$#!^"))
					{	
						showInfo = vo.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
						vo.setRepeatContent(showInfo[1]);
						if(showInfo[2].contains("点") && !showInfo[2].endsWith("点")){
							String[] time = showInfo[2].split("点");
							vo.setPeriodTime(time[0]);
							vo.setPeriodTimeMin(time[1]);
						}else if(showInfo[2].contains("点")){
							vo.setPeriodTime(showInfo[2].replace("点", ""));  //周期时间小时
						}else{
							vo.setPeriodTime(showInfo[2]); //周期时间小时
						}
						vo.setScheduleName(showInfo[3]);
						vo.setScheduleContent(showInfo[4]);
						//进行数据库中数据的更新
						dao.update(vo);
					}
				}
				else if(vo.getRemindID() == 6)
				{
					if(vo.getScheduleContent().contains("&$#!^"))
					{	
						showInfo = vo.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
						vo.setPeriod(showInfo[1]);
						if(showInfo[2].contains("点") && !showInfo[2].endsWith("点")){
							String[] time = showInfo[2].split("点");
							vo.setPeriodTime(time[0]);
							vo.setPeriodTimeMin(time[1]);
						}else if(showInfo[2].contains("点")){
							vo.setPeriodTime(showInfo[2].replace("点", ""));  //周期时间小时
						}else{
							vo.setPeriodTime(showInfo[2]); //周期时间小时
						}
						vo.setScheduleName(showInfo[3]);
						vo.setScheduleContent(showInfo[4]);
						//进行数据库中数据的更新
						dao.update(vo);
					}
				}
				else if(vo.getRemindID() == 7)
				{
					if(vo.getScheduleContent().contains("&$#!^"))
					{	
						showInfo = vo.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
						vo.setPeriod(showInfo[1]);
						if(showInfo[2].contains("点") && !showInfo[2].endsWith("点")){
							String[] time = showInfo[2].split("点");
							vo.setPeriodTime(time[0]);
							vo.setPeriodTimeMin(time[1]);
						}else if(showInfo[2].contains("点")){
							vo.setPeriodTime(showInfo[2].replace("点", ""));  //周期时间小时
						}else{
							vo.setPeriodTime(showInfo[2]); //周期时间小时
						}
						vo.setScheduleName(showInfo[3]);
						vo.setScheduleContent(showInfo[4]);
						//进行数据库中数据的更新
						dao.update(vo);
					}
				}
				else if(vo.getRemindID() == 8)   //农历
				{
					if(vo.getScheduleContent().contains("&$#!^"))
					{	
						showInfo = vo.getScheduleContent().split("\\&\\$\\#\\!\\^",-1);
						vo.setPeriod(showInfo[1]);
						if(showInfo[2].contains("点") && !showInfo[2].endsWith("点")){
							String[] time = showInfo[2].split("点");
							vo.setPeriodTime(time[0]);
							vo.setPeriodTimeMin(time[1]);
						}else if(showInfo[2].contains("点")){
							vo.setPeriodTime(showInfo[2].replace("点", ""));  //周期时间小时
						}else{
							vo.setPeriodTime(showInfo[2]); //周期时间小时
						}
						vo.setScheduleName(showInfo[3]);
						vo.setScheduleContent(showInfo[4]);
						//进行数据库中数据的更新
						dao.update(vo);
					}
				}
			}
		}
		
	}
	
	
	
	/**
	 *  原有日程备忘提醒，迁移到备忘模块
	 * @param context
	 */
	public static void moveScheduleMemoToMemo(Context context)
	{
		ScheduleDAO dao = new ScheduleDAO(context);
		
		// A null or empty memo list makes this method a no-op.
		List<ScheduleVO> scheduleVOs = dao.getAllScheduleMemo();
		MemoDAO memoDAO = new MemoDAO(context);
		//逐条保存到备忘模块
		if(scheduleVOs!=null&&scheduleVOs.size()!=0){
			for(Iterator<ScheduleVO> iterator = scheduleVOs.iterator(); iterator.hasNext();){
				ScheduleVO vo = iterator.next();
				MemoVO memoVO = new MemoVO();
				// The creation time is converted by TimeUtils.getTimeStemp before it is stored.
				// The content and date parts are copied unchanged, and no other memo fields are
				// set here.
				memoVO.setMemoCreateTime(TimeUtils.getTimeStemp(vo.getCreatTime()));
				memoVO.setMemoContent(vo.getScheduleContent());
				memoVO.setYear(vo.getScheduleYear());
				memoVO.setMonth(vo.getScheduleMonth());
				memoVO.setDay(vo.getScheduleDay());
				// The source schedule is neither modified nor deleted by this method.
				memoDAO.saveMemoVo(memoVO);
			}
		}
	}
	
}
