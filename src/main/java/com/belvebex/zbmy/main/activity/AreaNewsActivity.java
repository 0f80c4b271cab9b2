/*
 * Opens the area news screen from the cached menu list. It reads the "meuns" file in
 * AppConfig.CACHE_DIR, parses it, and shows a JRCDAFragment for the first menu in content_frame.
 * If the cache is missing or fails the checks, no fragment is added and the frame stays empty.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belvebex.zbmy.main.activity.home.JRCDAFragment;
import com.belvebex.zbmy.main.task.MenuParser;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;

import java.io.Serializable;
import java.util.List;

public class AreaNewsActivity extends FragmentActivity {
	private Fragment fragment;
	
	private List<LeftMenu> menuList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		
		String menuStr = FileTool.readFile(AppConfig.CACHE_DIR + "meuns");
		if(ObjTool.isNotNull(menuStr)){
			menuList = new MenuParser().parseMenus(menuStr);
		}
        if (fragment == null) {
        	fragment = new JRCDAFragment();
        	if(ObjTool.isNotNull(menuList) && ObjTool.isNotNull(menuList.get(0).getValues()) && ObjTool.isNotNull(menuList.get(0).getValues())){
        		Bundle bn = new Bundle();
        		bn.putSerializable("leftMenuList", (Serializable)menuList);
        		// catId is the first of the first menu's values. isFromArea tells the fragment
        		// that this screen opened it.
        		bn.putString("catId", menuList.get(0).getValues()[0]);
        		bn.putString("title", menuList.get(0).getName());
        		bn.putBoolean("isFromArea", true);
				fragment.setArguments(bn);
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
			}
        }
	}
	
}
