/*
 * Middle step of the picker, listing the children of the province received as the "bean" extra
 * from ActCityOne. On a tap it asks AreaManager for the children of the chosen city. With none, it
 * stores [province, city] in AddAddressActivity.selectedAreas, calls
 * AddAddressActivity.finishAll() and finishes. With some, it opens ActCityThree with the city and
 * province as extras, request code 3. The tapped city id is kept in areaId and returned under
 * "area" in onDestroy.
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

public class ActCityTwo extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private ImageButton backButton;
	/**
	 * Has no initial value, so the result built in onDestroy holds null under "area" when no row
	 * was tapped.
	 */
	private String areaId;
	private TextView titleView;
	private CityTwoAdapter adapter;
	/**
	 * Province chosen in ActCityOne; it is passed on to ActCityThree and put first in
	 * selectedAreas.
	 */
	private AreaBean province;
	
	@Override
	public  void onBackPressed() {  
		super.onBackPressed();  
		finish();
	}  

	@Override
	public void onClick(View v) {
		// Only the title-bar back image is handled; other clicks fall to default and do nothing.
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
		
		// "bean" is the key ActCityOne uses for the province; the value is cast straight to
		// AreaBean.
		province =  (AreaBean) getIntent().getSerializableExtra("bean");
		backButton = (ImageButton) findViewById(R.id.title_left_img);
		listView = (ListView) findViewById(R.id.listview);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("选择城市");
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		// province must be non-null here, since its id selects which cities are listed.
		List<AreaBean> areas = AreaManager.getInstance().getChildren(province.getId());
		adapter = new CityTwoAdapter(this, areas);
		listView.setAdapter(adapter);
	}

	/**
	 * The body is empty, so results from ActCityThree (request code 3) are not read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and places areaId under "area" in a RESULT_OK intent.
		Bundle bundle = new Bundle();
		bundle.putString("area", areaId);
		Intent result = new Intent();
		result.putExtras(bundle);
		setResult(Activity.RESULT_OK, result);
	}

	private class CityTwoAdapter extends BaseAdapter {

		private List<AreaBean> areas;
		private LayoutInflater inflater;

		public CityTwoAdapter(Context context, List<AreaBean> areas) {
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
			// Inflates a row and caches its TextViews in a ViewHolder tag only for a new view;
			// recycled views supply the holder through getTag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bd_city_list_item, null);
				holder = new ViewHolder();
				holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(areas.get(position).getArea_name());
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter list, so area is the city in the tapped row.
		AreaBean area = adapter.getAreaAt(position);
		areaId = area.getId();
		
		List<AreaBean> areas = AreaManager.getInstance().getChildren(areaId);
		
		// A null or empty child list makes the city the last level, e.g. selectedAreas becomes
		// [province, tapped city] with no district step.
		if(areas==null||areas.size()==0){
			AddAddressActivity.selectedAreas = new ArrayList<>();
			AddAddressActivity.selectedAreas.add(province);
			AddAddressActivity.selectedAreas.add(area);
			AddAddressActivity.finishAll();
			finish();
			return;
		}
		// The keys "city" and "province" match the ones ActCityThree reads in onCreate.
		Intent intent = new Intent(this, ActCityThree.class);
		intent.putExtra("city", area);
		intent.putExtra("province", province);
		startActivityForResult(intent, 3);
		
		
	}
}
