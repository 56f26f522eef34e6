/*
 * Shows the same memo list inside a support Fragment on its host activity. onCreateView inflates
 * the layout and wires the new-memo button and row clicks. onResume rebuilds the adapter and a
 * swipe-to-delete menu each time, so changes made in AddMemoEditActivity show on return.
 */
package com.wellaza.easycalendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.wellaza.easycalendar.adapter.MemoListAdapter;
import com.wellaza.easycalendar.addActivity.AddMemoEditActivity;
import com.wellaza.easycalendar.dao.MemoVO;
import com.magic.swipemenulistview.SwipeMenu;
import com.magic.swipemenulistview.SwipeMenuCreator;
import com.magic.swipemenulistview.SwipeMenuItem;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.magic.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.magic.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.umeng.analytics.MobclickAgent;

public class MemoFragment extends Fragment {
	private static final String TAG = "MemoFragment";
	private ImageView mMemoNew;
	private SwipeMenuListView mMemoListView;
	private MemoListAdapter mMemoListAdapter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_layout_memo, container,
				false);
		findView(view);
		// Runs after findView, since the listeners are set on the views it assigns.
		setOnClickListener();
		return view;
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MemoFragment");
	}

	public void onResume() {
		super.onResume();
		// onResume follows onCreateView, so mMemoListView is set. The rebuild reloads the list
		// after the editor returns.
		initMemoListView();
		MobclickAgent.onPageStart("MemoFragment");
	}

	private void initMemoListView() {
		// getActivity() gives the host activity, which is attached while the fragment is resumed.
		mMemoListAdapter = new MemoListAdapter(getActivity());
		mMemoListView.setAdapter(mMemoListAdapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				deleteItem.setBackground(R.drawable.calendar_swipe_btn_delete);
				// The delete button is a fifth of the host's display width; for example, 1080 px
				// gives 216 px.
				deleteItem.setWidth(display.getWidth() / 5);
				deleteItem.setIcon(R.drawable.schedule_item_delete);
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		mMemoListView.setMenuCreator(creator);
		mMemoListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Index 0, the only item, deletes the row and then rebuilds the list and its
				// listeners.
				switch (index) {
				case 0:
					mMemoListAdapter.deleteScheduleItem(position);
					initMemoListView();
					break;
				default:
					return false;
				}
				return false;
			}

		});
		mMemoListView.setOnSwipeListener(new OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	private void setOnClickListener() {
		mMemoNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AddMemoEditActivity.class);
				getActivity().startActivity(intent);
			}
		});
		mMemoListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The clicked memo goes to the editor under the "Memo" key, started through the
				// host activity.
				MemoVO memoVo = mMemoListAdapter.getDateByClickItem(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(), AddMemoEditActivity.class);
				intent.putExtra("Memo", memoVo);
				getActivity().startActivity(intent);
			}
		});
	}

	private void findView(View view) {
		mMemoNew = (ImageView) view.findViewById(R.id.memo_header_new);
		mMemoListView = (SwipeMenuListView) view.findViewById(R.id.memo_listview);
	}
}
