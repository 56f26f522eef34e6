/*
 * Feeds memo rows to a ListView. The constructor loads all memos from MemoDAO once, getView
 * formats each memo's content and creation date, and the position-based methods look up, locate or
 * delete the memo behind a row. The newly saved memo, matched by
 * CalendarConstant.newSaveScheduleID, gets a highlight background and is passed to
 * CalendarUtils.changeItemColor.
 */
package com.wellaza.easycalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.MemoDAO;
import com.wellaza.easycalendar.dao.MemoVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 备忘列表Adapter
 * 
 */
public class MemoListAdapter extends BaseAdapter {

	private MemoDAO dao = null;

	private Context mContext = null;

	private MemoListAdapter memoListAdapter;

	private ArrayList<MemoVO> memoList = new ArrayList<MemoVO>();

	public MemoListAdapter(Context context) {
		mContext = context;
		dao = new MemoDAO(mContext);
		initScheduleList();
		memoListAdapter = this;
	}

	private void initScheduleList() {
		memoList.clear();
		// The list is replaced with the DAO result; a null result makes getCount return 0.
		memoList = dao.getAllMemo();
	}

	@Override
	public int getCount() {

		return (memoList != null ? memoList.size() : 0);
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.calendar_memo_list_item, null);
		}

		TextView mMemoContent = (TextView) convertView
				.findViewById(R.id.memo_item_content);

		TextView mMemoDate = (TextView) convertView
				.findViewById(R.id.memo_item_date);

		MemoVO vo = memoList.get(position);

		// The creation time is taken as epoch milliseconds and shown as year.month.day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date date = new Date(vo.getMemoCreateTime());
		String itemDate = sdf.format(date);

		// Content longer than 40 characters may wrap to two lines; shorter content is limited to
		// one.
		if (vo.getMemoContent().length() > 40) {
			mMemoContent.setMaxLines(2);
		} else {
			mMemoContent.setMaxLines(1);
		}

		mMemoContent.setText(vo.getMemoContent());
		mMemoDate.setText(itemDate);
		
		if (vo.getMemoID() == CalendarConstant.newSaveScheduleID) {

			convertView.setBackgroundResource(R.drawable.all_list_gray_new);

			CalendarUtils.changeItemColor(memoListAdapter);

		} else {
			// Recycled views keep their old background, so rows other than the new memo are reset
			// to white.
			convertView.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	public int getPositionByNewID() {

		// Returns 0 both when no memo matches and when the list is empty.
		if (memoList != null && memoList.size() != 0) {

			for (int i = 0; i < memoList.size(); i++) {

				MemoVO vo = memoList.get(i);

				if (vo.getMemoID() == CalendarConstant.newSaveScheduleID) {

					return i;
				}
			}

			return 0;

		} else {
			return 0;
		}

	}

	public MemoVO getDateByClickItem(int position) {

		return memoList.get(position);

	}

	public void deleteScheduleItem(int position) {

		// memoList is left unchanged, so the deleted row stays until the memos are reloaded.
		dao.delete(memoList.get(position).getMemoID());

		UPLoadUserInfo.deleteMemoByID(memoList.get(position).getMemoID(), mContext);

	}
}
