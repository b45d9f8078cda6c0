/*
 * Carries the score-input state between components as an Android Bundle: fromExtras copies each
 * value from a received Bundle into the public fields, and toExtras builds a new Bundle from those
 * fields under the same string keys. A key written by toExtras must be spelled identically in
 * fromExtras, since an unmatched key is simply read back as its default. mUserName and mIsRollBack
 * are handled by neither method, so they keep their initial value or whatever a caller assigns.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.os.Bundle;

public class ScoreInputBundleKey {
  public int mIdx ;
  public int mInputMode ;
  public int mScoreBankType ;
  public String mCompeCode ;
  public String mCompeOwner ;
  public int mGcId ;
  public String mUserId ;
  public long mRoundDate ;
  public long mRoundDateMaster ;
  public boolean mIsHistory ;
  public String mUserName ;
  public String mMember1 = null ;
  public String mMember2 = null ;
  public String mMember3 = null ;
  public String mCompeDuplicateMemberName ;
  public int mCurrentHole ;
  public boolean mIsRollBack = true ;
  public int mDbType = 0 ;
  public int mTeeNo = 0 ;
  /**
   * Four position slots starting at zero; fromExtras replaces this array with the one in the
   * Bundle, which is null when the key is absent.
   */
  public int [] mCurrentPositionSet = { 0 , 0 , 0 , 0 } ;
  public boolean mIsPositionHasBeenSet = false ;
  public String mGdoUserId ;
  public String mEventId ;
  public int mGolfHouseId = 0 ;
  public String mDulicateScoreStr ;
  
  /**
   * Needs a non-null Bundle and always returns true; absent ints and longs read as 0, absent
   * booleans as false and absent strings as null, except the hole number.
   */
  public boolean fromExtras(Bundle extras) {
    mInputMode = extras.getInt("SCORE_BANK_INPUT_MODE_EXTRA", 0) ;
    mScoreBankType = extras.getInt("SCORE_BANK_TYPE", 0) ;
    mCompeCode = extras.getString("SCORE_BANK_COMPE_CODE") ;
    mCompeOwner = extras.getString("SCORE_BANK_COMPE_OWNER") ;
    mGcId = extras.getInt("SCORE_BANK_GC_ID_EXTRA", 0) ;
    mIdx = extras.getInt("SCORE_BANK_GC_IDX_EXTRA", 0) ;
    mUserId = extras.getString("SCORE_BANK_USER_ID_EXTRA") ;
    mGdoUserId = extras.getString("ROUND_PLUS_GDO_USER_ID") ;
    mRoundDate = extras.getLong("SCORE_BANK_ROUND_DATE_EXTRA", 0L) ;
    mEventId = extras.getString("ROUND_PLUS_EVENT_ID") ;
    mRoundDateMaster =
        extras.getLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", 0L) ;
    mIsHistory = extras.getBoolean("SCORE_BANK_HISTORY", false) ;
    mDbType = extras.getInt("DB_TYPE", 0) ;
    mTeeNo = extras.getInt("TEE_NO", 0) ;
    mCurrentPositionSet = extras.getIntArray("EXTRAS_OWNER_POSITION_SET") ;
    mIsPositionHasBeenSet =
        extras.getBoolean("EXTRAS_OWNER_POSITION_FLAG") ;
    mMember1 = extras.getString("EXTRAS_MEMBER1") ;
    mMember2 = extras.getString("EXTRAS_MEMBER2") ;
    mMember3 = extras.getString("EXTRAS_MEMBER3") ;
    // Defaults to -1 rather than 0, so an absent hole stays distinguishable from any hole value of
    // 0 or above.
    mCurrentHole = extras.getInt("SCORE_BANK_HOLE_ID_NO_EXTRA", -1) ;
    mCompeDuplicateMemberName = extras.getString("SCORE_BANK_DUPLICATE_MEMBER") ;
    mDulicateScoreStr = extras.getString("SCORE_BANK_DUPLICATE_MEMBER_SCORES") ;
    mGolfHouseId = extras.getInt("SCORE_BANK_SMARTGOLF_GC_ID_EXTRA") ;
    
    return true ;
  }
  
  /**
   * Each call returns a fresh Bundle; null string fields are stored as null entries, so fromExtras
   * on the result reads them back as null.
   */
  public Bundle toExtras() {
    Bundle extras = new Bundle() ;

    extras.putInt("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode) ;
    extras.putInt("SCORE_BANK_TYPE", mScoreBankType) ;
    extras.putString("SCORE_BANK_COMPE_CODE", mCompeCode) ;
    extras.putString("SCORE_BANK_COMPE_OWNER", mCompeOwner) ;
    extras.putInt("SCORE_BANK_GC_ID_EXTRA", mGcId) ;
    extras.putInt("SCORE_BANK_GC_IDX_EXTRA", mIdx) ;
    extras.putString("SCORE_BANK_USER_ID_EXTRA", mUserId) ;
    extras.putString("ROUND_PLUS_GDO_USER_ID", mGdoUserId) ;
    extras.putLong("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate) ;
    extras.putString("ROUND_PLUS_EVENT_ID", mEventId) ;
    extras.putLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", mRoundDateMaster) ;
    extras.putBoolean("SCORE_BANK_HISTORY", mIsHistory) ;
    extras.putInt("DB_TYPE", mDbType) ;
    extras.putInt("TEE_NO", mTeeNo) ;
    extras.putIntArray("EXTRAS_OWNER_POSITION_SET", mCurrentPositionSet) ;
    extras.putBoolean("EXTRAS_OWNER_POSITION_FLAG", mIsPositionHasBeenSet) ;
    extras.putString("EXTRAS_MEMBER1", mMember1) ;
    extras.putString("EXTRAS_MEMBER2", mMember2) ;
    extras.putString("EXTRAS_MEMBER3", mMember3) ;
    extras.putInt("SCORE_BANK_HOLE_ID_NO_EXTRA", mCurrentHole) ;
    extras.putString("SCORE_BANK_DUPLICATE_MEMBER", mCompeDuplicateMemberName) ;
    extras.putString("SCORE_BANK_DUPLICATE_MEMBER_SCORES", mDulicateScoreStr) ;
    extras.putInt("SCORE_BANK_SMARTGOLF_GC_ID_EXTRA", mGolfHouseId) ;    
    
    return extras ;
  }
}
