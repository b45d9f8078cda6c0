/*
 * Plain holder for a competition's summary values, with no logic of its own.
 */
package jp.co.bradetix.android.golf.score.entity.leadersboard;

 public class CompeInfo { 
	
    public String compe_code;
    public String compe_name;
    public long play_date;
    public int gc_id;
    public String gc_name;
    public int weather;
    public int wind;
    public int friend_number;
}
