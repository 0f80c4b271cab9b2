/*
 * Shows the first step of a province, city and district picker by listing the provinces from
 * AreaManager.getProvinces() and reacting to a tap. If the tapped province has no children in
 * AreaManager, it is stored alone in the static AddAddressActivity.selectedAreas and the screen
 * closes. Otherwise the province is passed to ActCityTwo, which repeats the same check one level
 * down. The tapped province id is kept in provinceId and put into a result intent in onDestroy.
 */
package com.belvebex.zbmy.main.area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.activity.AddAddressActivity;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.List;

public class ActCityOne extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private ImageButton backButton;
	private TextView titleView;
	/**
	 * Starts empty, so the result built in onDestroy carries "" when no row was tapped.
	 */
	private String provinceId = "";
	private CityOneAdapter adapter;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back image is handled; any other view id falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bd_city_selector);

		// Registers this screen with AddAddressActivity, the same call ActCityTwo and ActCityThree
		// make in their onCreate.
		AddAddressActivity.pushActivity(this);

		backButton = (ImageButton) findViewById(R.id.title_left_img);
		listView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("选择省份");
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		// The adapter keeps the list returned by AreaManager as given, so a ListView position is a
		// direct index into it.
		adapter = new CityOneAdapter(this, AreaManager.getInstance().getProvinces());
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// Packs provinceId under "provinceId" as a RESULT_OK result before super.onDestroy runs.
		Bundle bundle = new Bundle();
		bundle.putString("provinceId", provinceId);
		Intent result = new Intent();
		result.putExtras(bundle);
		setResult(Activity.RESULT_OK, result);
		super.onDestroy();
	};

	/**
	 * getItemId returns the position itself, so ids follow the current list order, not AreaBean
	 * ids.
	 */
	private class CityOneAdapter extends BaseAdapter {

		private List<AreaBean> areas;
		private LayoutInflater inflater;

		public CityOneAdapter(Context context, List<AreaBean> areas) {
			inflater = LayoutInflater.from(context);
			this.areas = areas;
		}

		public AreaBean getAreaAt(int index) {
			return areas.get(index);
		}

		@Override
		public int getCount() {
			return areas.size();
		}

		@Override
		public Object getItem(int position) {
			return getAreaAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView alphaText;
			TextView nameText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its TextViews cached in a ViewHolder tag only when no recycled
			// view is passed in; recycled rows reuse the stored tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bd_city_list_item, null);
				holder = new ViewHolder();
				holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the name field is filled, with getArea_name() of the item at this position.
			holder.nameText.setText(areas.get(position).getArea_name());
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AreaBean bean = adapter.getAreaAt(position);
		provinceId = bean.getId();
		
		List<AreaBean> areas = AreaManager.getInstance().getChildren(provinceId);
		// A null or empty child list means the province is the last level: selectedAreas becomes a
		// new one-element list, e.g. [tapped province], and the screen closes without opening the
		// city step.
		if(areas==null||areas.size()==0){
			AddAddressActivity.selectedAreas = new ArrayList<>();
			AddAddressActivity.selectedAreas.add(bean);
			finish();
			return;
		}
		// Otherwise the province goes to ActCityTwo as the serializable "bean" extra with request
		// code 2.
		Intent intent = new Intent(this, ActCityTwo.class);
		intent.putExtra("bean", bean);
		startActivityForResult(intent, 2);
	}
}
