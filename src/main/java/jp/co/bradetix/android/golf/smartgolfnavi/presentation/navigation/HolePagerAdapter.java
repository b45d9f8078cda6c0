/*
 * Supplies hole pages to a ViewPager. The page count is set from outside, and new fragments come
 * from a FragmentProvider. Every fragment the pager instantiates is remembered by position and
 * reported back to the provider, so callers can reach it through getFragment.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;

import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;

/**
 * ページ移動要
 *
 */
public class HolePagerAdapter extends FragmentPagerAdapter
{
    /**
     * Callback pair: createFragment builds a page when none is recorded for that position, and
     * registerFragment is told of each fragment the pager instantiates, whether it was created or
     * restored.
     */
    public interface FragmentProvider
    {
      public void registerFragment(int position, Fragment fragment);
      public Fragment createFragment(int position);
    }
    public static String PAGER_TAG = "hole_fragment_pager";

    private int pageCount;

    private final HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    
    private final FragmentProvider provider;

    @SuppressWarnings("deprecation")
	public HolePagerAdapter(FragmentManager fm, FragmentProvider provider) {
        super(fm);
        if (provider == null){
          throw new IllegalArgumentException();
        }
        this.provider = provider;
    }

    public void setPageCount(int pageCount)
    {
       this.pageCount = pageCount;
       // Because getItemPosition always returns POSITION_NONE, this makes the pager drop its pages
       // and instantiate them again for the new count.
       notifyDataSetChanged();
    }

  
    public Fragment getFragment(int position){
    	if(fragments.containsKey(position)){
    		return fragments.get(position);
    	}
    	return null;
    }
    @Override
	public Fragment getItem(int position)
	{
        _Log.info("getItem " + position);
		if (fragments.containsKey(position) ){
			return fragments.get(position);
		}
		return provider.createFragment(position);
	}
    
	@Override
	public Object instantiateItem(ViewGroup container, int position){
	    _Log.info("instantiateItem " + position);
	    // The superclass may reuse a fragment the FragmentManager already holds instead of calling
	    // getItem, so recording the fragment here also captures restored pages.
	    Object object = super.instantiateItem(container, position);
	    if(object instanceof Fragment)
	    {
	        Fragment fragment = (Fragment)object; 
	        fragments.put(position, fragment);
	        provider.registerFragment(position, fragment);
	    }
	
	    return object;
	}
    
    @Override
    public int getCount()
    {
        return pageCount;
    }
    
    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }
}
