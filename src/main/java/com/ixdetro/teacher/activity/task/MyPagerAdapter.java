package com.ixdetro.teacher.activity.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdetro.student.fragment.CardFragment;
import com.ixdetro.student.fragment.RankFragment;

/**
 * Holds the activity so it can read its lists each time a page fragment is created.
 */
class MyPagerAdapter extends FragmentPagerAdapter {
		final String[] title = new String[] { "答题卡", "班级排名" };
		final ReportActivity reportActivity;
		Fragment fragment1;
		Fragment fragment2;

		public MyPagerAdapter(ReportActivity reportActivity,
				FragmentManager fm) {
			super(fm);
			this.reportActivity = reportActivity;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position must stay below getCount, or this indexes past the titles.
			return title[position];
		}

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment1 = new CardFragment();
				Bundle bundle = new Bundle();
				bundle.putString("resultId", reportActivity.resultId);
				bundle.putParcelableArrayList("datas",
						reportActivity.cardBeanList);
				fragment1.setArguments(bundle);
				fragment = fragment1;
				break;
			case 1:
				fragment2 = new RankFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putParcelableArrayList("datas",
						reportActivity.classRankList);
				fragment2.setArguments(bundle2);
				fragment = fragment2;
				break;
			}
			return fragment;
		}
}
