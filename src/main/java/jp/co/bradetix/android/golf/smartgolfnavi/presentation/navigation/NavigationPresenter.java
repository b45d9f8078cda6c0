/*
 * Answers NavigationSource queries for one hole by reading the NavigationContext at the current
 * hole index, with zero, empty or origin defaults when that hole has no green or location. It
 * keeps a single change listener, which setPaused and setHoleIndex notify on every call and
 * dispose clears.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.graphics.Point;

import geometry.IntPoint;
import geometry.IntRect;
import jp.co.bradetix.android.golf.smartgolfnavi.data.Green;

public class NavigationPresenter implements NavigationSource{
    private int holeIndex;
    private NavigationContext source;
    /**
     * Only one listener is held; addListener replaces any earlier one.
     */
    private NavigationSource.ChangeListener listener;
    private boolean paused;
    
    public NavigationPresenter(NavigationContext source){
        this.source = source;
    }

    @Override
    public void dispose(){
        this.listener = null;
    }

    @Override
    public void addListener(NavigationSource.ChangeListener listener){
        this.listener = listener;
    }

    @Override
    public IntPoint getPinLocation(){
        // The pin point is read only when the context reports a location for the hole; otherwise
        // (0, 0) is returned.
        final Point p1 = this.source.hasLocation(this.holeIndex) ?
            this.source.getPoint(this.holeIndex) : null;
        final Point p2 = p1 != null ? p1 : new Point();

        return new IntPoint(p2.x, p2.y);
    }

    @Override
    public boolean hasAdvice(){
        // Asks with a null default, so any non-null answer counts as advice.
        return this.source.getAdvice(this.holeIndex, null) != null;
    }

    @Override
    public boolean isActive(){
        // Active only when not paused, the context has finished loading, and the hole has a
        // location.
        if(this.paused) { return false; }
        if(!this.isLoaded()) { return false; }
        return this.source.hasLocation(this.holeIndex);
    }

    @Override
    public int getGreenWidth(){
        final Green g = this.currentGreen();
        return g != null ? g.widthInYard : 0;
    }

    @Override
    public String getAdvice(){
        return this.source.getAdvice(this.holeIndex, "");
    }

    @Override
    public boolean isLoaded(){
        return this.source.isFinished();
    }

    @Override
    public IntPoint getGreenLocation(){
        final Green g = this.currentGreen();
        return g != null ? g.origin.target : new IntPoint(0, 0);
    }

    @Override
    public int getGreenHeight(){
        final Green g = this.currentGreen();
        return g != null ? g.heightInYard : 0;
    }

    @Override
    public IntRect getGreenBounds(){
        final Green g = this.currentGreen();
        return g != null ? g.boundingRect : new IntRect(0, 0, 0, 0);
    }

    @Override
    public String getGreenFileName(){
        final Green g = this.currentGreen();
        return g != null ? g.mainGreenFile : "";
    }

    /**
     * Reads the field once, so a concurrent dispose cannot null it between the check and the call.
     */
    public void notifyListener(){
        final NavigationSource.ChangeListener l = this.listener;
        if(l != null) {
            l.onChange();
        }
    }
    
    /**
     * Notifies even when the value did not change.
     */
    public void setPaused(boolean paused){
        this.paused = paused;
        this.notifyListener();
    }

    /**
     * Notifies even when the index did not change; later queries read the new hole.
     */
    public void setHoleIndex(int holeIndex){ 
        this.holeIndex = holeIndex;
        this.notifyListener();
    }

    private Green currentGreen(){
        return this.source.getGreen(this.holeIndex);
    }
}
