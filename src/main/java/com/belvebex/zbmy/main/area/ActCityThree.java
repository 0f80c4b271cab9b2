/*
 * Final step of the picker, listing the children of the city received as the "city" extra. It
 * reads the "province" and "city" AreaBean extras that ActCityTwo puts on its intent, and city
 * must be non-null because its id is used in onCreate. A tap replaces
 * AddAddressActivity.selectedAreas with a three-element list and then calls
 * AddAddressActivity.finishAll(). The tapped name is kept in areaName and returned under "area" in
 * onDestroy.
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

public class ActCityThree extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * City chosen in the previous step; its id selects the rows listed here.
	 */
	AreaBean city;
	/**
	 * Not shown in the list; it is carried only to become the first entry of selectedAreas.
	 */
	private AreaBean province;
	private ListView listView;
	private ImageButton backButton;
	private TextView titleView;
	/**
	 * Stays "" until a row is tapped, which is what onDestroy returns if the user backs out.
	 */
	private String areaName = "";
	private List<AreaBean> areas;
	private CityThreeAdapter adapter;
	
	@Override
	public  void onBackPressed() {  
		super.onBackPressed();  
		finish();
	}  

	@Override
	public void onClick(View v) {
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

		AddAddressActivity.pushActivity(this);

		// Both extras are cast straight to AreaBean, so they must have been put as AreaBean
		// values, as ActCityTwo does.
		province = (AreaBean) getIntent().getSerializableExtra("province");
		city = (AreaBean) getIntent().getSerializableExtra("city");
		backButton = (ImageButton) findViewById(R.id.title_left_img);
		listView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("选择所在区");
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		// The field and the adapter share this same list from AreaManager.getChildren.
		areas = AreaManager.getInstance().getChildren(city.getId());
		adapter = new CityThreeAdapter(this, areas);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The result is built after super.onDestroy, with "area" holding the tapped name or "".
		Bundle bundle = new Bundle();
		bundle.putString("area", areaName);
		Intent result = new Intent();
		result.putExtras(bundle);
		setResult(Activity.RESULT_OK, result);
	}

	private class CityThreeAdapter extends BaseAdapter {

		private List<AreaBean> areas;
		private LayoutInflater inflater;

		public CityThreeAdapter(Context context, List<AreaBean> areas) {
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
			// A row is inflated and its ViewHolder stored as the tag only for a new view; a
			// recycled view supplies its holder through getTag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bd_city_list_item, null);
				holder = new ViewHolder();
				holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the name TextView is set from the item at this position.
			holder.nameText.setText(areas.get(position).getArea_name());
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter list, so area is the district shown in the tapped row.
		AreaBean area = adapter.getAreaAt(position);
		city.getArea_name();
		areaName = area.getArea_name();
		// The new list is ordered province, city, area; e.g. a tap on the third row gives
		// [province, city, areas.get(2)].
		AddAddressActivity.selectedAreas = new ArrayList<>();
		AddAddressActivity.selectedAreas.add(province);
		AddAddressActivity.selectedAreas.add(city);
		AddAddressActivity.selectedAreas.add(area);
		// finishAll runs only after selectedAreas is fully built, so the complete list is in place
		// when it is called.
		AddAddressActivity.finishAll();
	}
}
