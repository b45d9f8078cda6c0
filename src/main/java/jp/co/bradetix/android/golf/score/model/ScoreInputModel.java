/*
 * Builds the per-hole score and putt input rows for one round at a given golf course and date.
 * Types 0 and 1 read the regular score bank tables, and every other type reads the free-input
 * tables. getInputList picks the path and loads the round's header record. It copies the header's
 * member names, e-mails, ids, handicaps, putt flag, modify data and owner priority into fields,
 * then calls getCourseList once per present part (front, back, extra), and each call asks
 * getEntityInput for nine rows. The header fields must be set before getCourseList runs, because
 * getEntityInput copies them into every row, and the other getters only reflect a completed
 * getInputList call.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMemberParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoTeePosition;

/**
 * スコアとパットの入力モデルです。
 * 通常スコアカード（既存のテーブルを使う）か、フリー入力スコアカード（フリー入力用に定義されたテーブルを使う）か、の
 * 種別を渡します。
 * このクラスを生成した後、このクラスを使う側は、このクラスの getInputList() で
 * スコアとパットの入力用のエントリ一覧を取得することができます。
 */
public class ScoreInputModel {

	private Context mContext;
	private int mGcId;
	private long mRoundDate;
	private int mDbType;
	/**
	 * Score bank type; 0 and 1 select the regular path in getInputList, and getEntityInput treats
	 * 5 as free input for par and yard.
	 */
	private int mSCoreBankType;
	/**
	 * Built at the end of either list path; null until getInputList has succeeded.
	 */
	private Input3Model mInput3Model;
	//入力モード
	private int mInputMode;
	/**
	 * Passed unchanged to Input3Model together with the input mode.
	 */
	private boolean mIsHistory;

	private String mUserName;		//ユーザ名取得用
	private String mMember1;
	private String mMember2;
	private String mMember3;
	private String mMember1Email;
	private String mMember2Email;
	private String mMember3Email;
	private String mMember1Id;			//メンバーのid
	private String mMember2Id;
	private String mMember3Id;
	private int    mUserHdcp;			//ユーザのハンディキャップ
	private int    mMember1Hdcp;
	private int    mMember2Hdcp;
	private int    mMember3Hdcp;
	private int mPatFlag;			//パットデータの有無　フラグ（0=なし、1=あり）
	private int mModifyFlag;		//修正フラグ
	private long mModifyDate;		//修正日時
	/**
	 * Holds {0,0,0,0} until a list path replaces it with the array from generateOwnerPriority.
	 */
	private int[] mCurrentPositionSet={0,0,0,0};		//オーナー優先順位
	/**
	 * Set by the constructor; the regular path overwrites it with the header's tee_no before rows
	 * are built.
	 */
	private int mTeeNo;				//ティーポジション


	public ScoreInputModel(Context context, int gcId, long roundDate, int teeNo, int dbType, int scoreBankType, int inputMode, boolean isHistory) {
		mContext = context;
		mGcId = gcId;
		mRoundDate = roundDate;
		mDbType = dbType;
		mTeeNo = teeNo;
		mSCoreBankType = scoreBankType;
		mInputMode = inputMode;
		mIsHistory = isHistory;
	}

	//----------------------------------------------------------------------------
	/**
	 * スコア・パット入力のとき入力できる全スコア・パットの入力のための初期データセット。
	 * @return 9ホール分のScoreInputEntityリスト（contextがnullのときはnull）
	 */
	private ArrayList<ScoreInputEntity> getCourseList(Context context, int gcId, long roundDate, int courseCode, String inOutCode, RoundType roundType, int scoreBankmType, GdoGCGeneral mGCGeneral){
		// Without a context no lookup is done and null is returned instead of a list.
		if (context == null) return null;

		// The user's detail and the three member details are loaded once here and shared by all
		// nine rows; a member detail may be null, and then that member's score slot is left unset.
		AstractScoreBankDetailParent parent = getScoreBankDetail(context, gcId, roundDate, courseCode, roundType ,scoreBankmType);
		AstractScoreBankDetailMemberParent parentMember1 = getScoreBankDetailMember(context, gcId, roundDate, courseCode, roundType ,1 ,scoreBankmType);
		AstractScoreBankDetailMemberParent parentMember2 = getScoreBankDetailMember(context, gcId, roundDate, courseCode, roundType ,2 ,scoreBankmType);
		AstractScoreBankDetailMemberParent parentMember3 = getScoreBankDetailMember(context, gcId, roundDate, courseCode, roundType ,3 ,scoreBankmType);

		ArrayList<ScoreInputEntity> dataList = new ArrayList<ScoreInputEntity>();
		// Stays null for type 5 or when no course info is given, which makes getEntityInput skip
		// course par and handicap data.
		ArrayList<GCHole> holes = null;
		// フリー入力以外はゴルフ場情報からホール情報を取得
		if(scoreBankmType != 5 && mGCGeneral != null)
			holes = mGCGeneral.getGCHoleList(courseCode, inOutCode);
		// Each part is always nine rows; the hole numbers passed on are 1-based, so the first row
		// gets 1 and the last gets 9.
		for (int holeIdx = 0;holeIdx < 9; holeIdx++)
		{
			ScoreInputEntity scoreInputData = getEntityInput(context, courseCode, inOutCode, roundType, parent, parentMember1, parentMember2, parentMember3, holes, holeIdx + 1, scoreBankmType,mGCGeneral);
			dataList.add(scoreInputData);
		}

		return dataList;
	}
	//----------------------------------------------------------------------------
	/**
	 * ScoreInputEntityをつくる
	 * @return
	 */
	private ScoreInputEntity getEntityInput(Context context ,
											int courseCode,
											String inOutCode,
											RoundType roundType ,
											AstractScoreBankDetailParent parent,
											AstractScoreBankDetailMemberParent parentMember1,
											AstractScoreBankDetailMemberParent parentMember2,
											AstractScoreBankDetailMemberParent parentMember3,
											ArrayList<GCHole> holes,
											int holeIdx,
											int scoreBankmType,
											GdoGCGeneral mGCGeneral){


		// User pat and score come from the part's detail via PlayScoreUtils, looked up by the
		// 1-based hole number.
		ScoreInputEntity entity = new ScoreInputEntity();
		entity.scoreBankType = scoreBankmType;
		entity.courseIdNo = courseCode;
		entity.inoutType = inOutCode;
		entity.roundType = roundType.ordinal();
		entity.holeIdNo = holeIdx;
		entity.userPat = PlayScoreUtils.getPatWithIndex(parent, holeIdx);
		entity.userScore = PlayScoreUtils.getScoreWithIndex(parent, holeIdx);

		// Member slots are 1 to 3; slot 0 is not written here.
		if(parentMember1 != null)
			entity.memberScore[1] = PlayScoreUtils.getScoreMemberWithIndex(parentMember1, holeIdx);
		if(parentMember2 != null)
			entity.memberScore[2] = PlayScoreUtils.getScoreMemberWithIndex(parentMember2, holeIdx);
		if(parentMember3 != null)
			entity.memberScore[3] = PlayScoreUtils.getScoreMemberWithIndex(parentMember3, holeIdx);
		// Copies the header values cached by the list path, so every row of the round carries the
		// same names, ids, handicaps and modify date.
		entity.userName = mUserName;
		entity.member1 = mMember1;
		entity.member2 = mMember2;
		entity.member3 = mMember3;
		entity.member1Email = mMember1Email;
		entity.member2Email = mMember2Email;
		entity.member3Email = mMember3Email;
		entity.modifyDateTime = mModifyDate;
		entity.member1Id = mMember1Id;
		entity.member2Id = mMember2Id;
		entity.member3Id = mMember3Id;
		entity.userHdcp = mUserHdcp;
		entity.member1Hdcp = mMember1Hdcp;
		entity.member2Hdcp = mMember2Hdcp;
		entity.member3Hdcp = mMember3Hdcp;

		// Type 5 reads par and yard from the free detail record itself; every other type,
		// including 4, takes them from course info and tee position.
		if (scoreBankmType == 5) {
			entity.par = PlayScoreUtils.getParWithIndexForFreeType(parent ,holeIdx);
			entity.yard = PlayScoreUtils.getYardWithIndexForFreeType(parent ,holeIdx);
		} else {
			int yard = 0;
			// When the course has no hole list, par, handicap number and shown hole id stay
			// unassigned.
			if (holes != null && holes.size() > 0) {

				try {
					// holes is 0-based, so hole 1 reads index 0; with a six-hole list, holes 7 to
					// 9 throw and fall into the catch below.
					entity.par = holes.get(holeIdx-1).par_no;
					entity.hdcpNo = holes.get(holeIdx-1).hdcp_no;
					entity.holeIdNoShow = holes.get(holeIdx-1).hole_id_no;
				}catch (IndexOutOfBoundsException err){
					// Out-of-range holes get par and handicap number 0; holeIdNoShow is left as
					// is.
					entity.par = 0;
					entity.hdcpNo = 0;
				}
			}

			// The tee position lookup also uses a 0-based hole index plus the tee number in
			// mTeeNo; with no course info or no match the yard stays 0.
			GdoTeePosition tp = mGCGeneral != null ? mGCGeneral.getHoleTeePosition(courseCode, inOutCode, holeIdx - 1, mTeeNo) : null;
			if (tp != null) {
				yard = tp.yard_no;
			}
			entity.yard = yard;
		}

		// Every row carries the round-level putt flag (0 = none, 1 = present).
		entity.patFlag = mPatFlag;
		return entity;
	}
	//----------------------------------------------------------------------------

	private static AstractScoreBankDetailParent getScoreBankDetail(Context context , int gcId, long roundDate, int courseCode, RoundType roundType ,int scoreBankmType){
		AstractScoreBankDetailParent detail = null;

		// Types 0 to 3 read regular score bank detail by course id, date and round type; 4 and 5
		// read free detail without the date; any other type yields null.
		switch (scoreBankmType) {
			case 0:
			case 1:
			case 2:
			case 3:
			detail = AstractScoreBankModel.getScoreBankDetail(context, gcId, roundDate, roundType, scoreBankmType);
				break;

			case 4:
			case 5:
				detail = ScoreBankFreeModel.getScoreBankFreeDetail(context, gcId, roundType, scoreBankmType);
				break;
			default:
				break;
		}

		return detail;
	}

	private static AstractScoreBankDetailMemberParent getScoreBankDetailMember(Context context , int gcId, long roundDate, int courseCode, RoundType roundType ,int memberNo ,int scoreBankmType){
		AstractScoreBankDetailMemberParent detailMember = null;
		// Same split as getScoreBankDetail, adding the member number 1 to 3; unknown types return
		// null.
		switch (scoreBankmType) {
			case 0:
			case 1:
			case 2:
			case 3:
				detailMember = AstractScoreBankModel.getScoreBankDetailMember(context, gcId, memberNo, roundDate, roundType, scoreBankmType);
				break;

			case 4:
			case 5:
				detailMember = ScoreBankFreeModel.getScoreBankFreeDetailMember(context, gcId, memberNo, roundType, scoreBankmType);
				break;
		}

		return detailMember;
	}


	/**
	 * フリースコアカードルートでのScoreInputEntityの初期リストの作成とステートフルメンバの設定を一手に引き受けるメソッド。
	 */
	private ArrayList<ScoreInputEntity> getScoreBankFreeInputList(){
		// Entityのリストを構築
		ArrayList<ScoreInputEntity> entities = new ArrayList<ScoreInputEntity>();
		
		
		// A missing free header ends the call with null and leaves the cached fields and
		// Input3Model as they were.
		AstractScoreBankFree astractData = ScoreBankFreeModel.getScoreBankFree(mContext, mGcId, mRoundDate, mSCoreBankType);
		if(astractData == null)return null;
		
		
		mMember1 = astractData.member1;
		mMember2 = astractData.member2;
		mMember3 = astractData.member3;
		mMember1Email = astractData.member1_email;
		mMember2Email = astractData.member2_email;
		mMember3Email = astractData.member3_email;
		mPatFlag = astractData.pat_flag;
		mModifyFlag = astractData.modify_flag;
		mModifyDate = astractData.modify_datetime;


        mMember1Id = astractData.member1_id;
        mMember2Id = astractData.member2_id;
        mMember3Id = astractData.member3_id;

        mUserHdcp = astractData.user_hdcp;
        mMember1Hdcp = astractData.member1_hdcp;
        mMember2Hdcp = astractData.member2_hdcp;
        mMember3Hdcp = astractData.member3_hdcp;

		// Owner priority is derived from the stored value and replaces the default zero array.
		mCurrentPositionSet=new ScoreCommonModel().generateOwnerPriority(astractData.owner_priority);

		// フリースコアルートにおいては表構成パート読み込み
		AstractScoreBankFreeDetail astractDetailData = ScoreBankFreeModel.getScoreBankFreeDetail(mContext , mGcId, RoundType.FRONT, mSCoreBankType);
		// Here the detail's inout_type goes in the course-code slot, with a null inout code and
		// null course info, so holes stay null and yards come only from type 5 free data or stay
		// 0.
		ArrayList<ScoreInputEntity> tmpEntities = getCourseList(mContext, mGcId, mRoundDate, astractDetailData.inout_type, null, RoundType.FRONT ,mSCoreBankType, null);
        entities.addAll(tmpEntities);
		// フリー入力ルートにおいてはコース（INOUT）構成データが空の場合は裏構成やエクストラデータは存在しないものと割り切って処理する
		astractDetailData = ScoreBankFreeModel.getScoreBankFreeDetail(mContext , mGcId, RoundType.BACK, mSCoreBankType);
		// A back part is read only if its detail exists, and the extra part only if the back part
		// exists.
		if (astractDetailData != null) {
	        tmpEntities = getCourseList(mContext, mGcId, mRoundDate, astractDetailData.inout_type, null, RoundType.BACK ,mSCoreBankType, null);
	        entities.addAll(tmpEntities);
	        
	        
	        astractDetailData = ScoreBankFreeModel.getScoreBankFreeDetail(mContext , mGcId, RoundType.EXTRA, mSCoreBankType);
	        if (astractDetailData != null) {
	        	tmpEntities = getCourseList(mContext, mGcId, mRoundDate, astractDetailData.inout_type, null, RoundType.EXTRA ,mSCoreBankType, null);
		        entities.addAll(tmpEntities);
	        }
		}
 		
 		//Input3Modelを生成
 		mInput3Model = new Input3Model(mContext, astractData, mInputMode, mIsHistory);
 		
 		// Every row gets the same round total, the sum of userScore over all rows; for example,
 		// front 45 plus back 48 gives 93 on all 18 rows.
 		if (entities.size() > 0) {
	 		// Entityのリストに対してTotalUserを計算してリストの要素全部に配給
	 		int  totalScore = 0;
	 		for (int i = 0; i < entities.size(); i++) {
	 			ScoreInputEntity entity = entities.get(i);
	 			totalScore += entity.userScore;
	 		}
	 		for (int i = 0; i < entities.size(); i++) {
	 			ScoreInputEntity entity = entities.get(i);
	 			entity.totalUserScore = totalScore;
	 		}
 		}
 		return entities;
	}
	
	//----------------------------------------------------------------------------
	/**
	 * スコアカードルートでのScoreInputEntityの初期リストの作成とステートフルメンバの設定を一手に引き受けるメソッド。
	 */
	private ArrayList<ScoreInputEntity> getScoreBankInputList(GdoGCGeneral mGCGeneral){
		// Entityのリストを構築
		ArrayList<ScoreInputEntity> entities = new ArrayList<ScoreInputEntity>();
		
		
		// A missing regular header ends the call with null before any field is changed.
		AstractScoreBank astractData = AstractScoreBankModel.getScoreBank(mContext, mGcId, mRoundDate, mSCoreBankType);
		if(astractData == null)return null;
		
		
        mUserName = astractData.user_name;
		mMember1 = astractData.member1;
		mMember2 = astractData.member2;
		mMember3 = astractData.member3;
		mMember1Email = astractData.member1_email;
		mMember2Email = astractData.member2_email;
		mMember3Email = astractData.member3_email;
		mPatFlag = astractData.pat_flag;
		mModifyFlag = astractData.modify_flag;
		mModifyDate = astractData.modify_datetime;
        mCurrentPositionSet=new ScoreCommonModel().generateOwnerPriority(astractData.owner_priority);
        // The header's tee number replaces the constructor value, so the yard lookup in
        // getEntityInput uses the stored tee.
        mTeeNo = astractData.tee_no;// ティーポジション

        mMember1Id = astractData.member1_id;
        mMember2Id = astractData.member2_id;
        mMember3Id = astractData.member3_id;

        mUserHdcp = astractData.user_hdcp;
        mMember1Hdcp = astractData.member1_hdcp;
        mMember2Hdcp = astractData.member2_hdcp;
        mMember3Hdcp = astractData.member3_hdcp;


		// フリーではないスコアカードルートにおいては表構成パートは必須
		ArrayList<ScoreInputEntity> tmpEntities = getCourseList(mContext, mGcId, mRoundDate, astractData.front_course_id_no, astractData.front_inout_type, RoundType.FRONT ,mSCoreBankType, mGCGeneral);
		// The front part's nine rows come first in the list.
		entities.addAll(tmpEntities);

		// スコアカードルートにおいては裏構成パートは存在済みの場合は必須
		if (astractData.back_inout_type != null) {
			// Back and extra rows follow the front rows, so the list order is front, back, extra.
			tmpEntities = getCourseList(mContext, mGcId, mRoundDate, astractData.back_course_id_no, astractData.back_inout_type, RoundType.BACK ,mSCoreBankType, mGCGeneral);
			entities.addAll(tmpEntities);
			
			// The extra part lives in its own score bank row: type 0 maps to 2 and any other type
			// (here 1) maps to 3, and those rows keep that type in scoreBankType.
			int nGetScoreSub = 0;
			if (mSCoreBankType == 0)nGetScoreSub = 2;
			else nGetScoreSub = 3;
			
        	AstractScoreBank subData = AstractScoreBankModel.getScoreBank(mContext, mGcId, mRoundDate, nGetScoreSub);
        	
        	// Extra rows are added only when the sub record exists, and only after a back part.
        	if (subData != null) {
        		tmpEntities = getCourseList(mContext, mGcId, mRoundDate, subData.course_id_no, subData.inout_type, RoundType.EXTRA ,nGetScoreSub, mGCGeneral);
        		entities.addAll(tmpEntities);
	        }
        }

 		//Input3Modelを生成
 		mInput3Model = new Input3Model(mContext,astractData,mInputMode,mIsHistory);

 		// Same round total as the free path, written to every row.
 		if (entities.size() > 0) {
	 		// Entityのリストに対してTotalUserを計算してリストの要素全部に配給
	 		int  totalScore = 0;
	 		for (int i = 0; i < entities.size(); i++) {
	 			ScoreInputEntity entity = entities.get(i);
	 			totalScore += entity.userScore;
	 		}
	 		for (int i = 0; i < entities.size(); i++) {
	 			ScoreInputEntity entity = entities.get(i);
	 			entity.totalUserScore = totalScore;
	 		}
 		}
 		return entities;
	}
	
	//----------------------------------------------------------------------------
	/**
	 * コースの初期リストの作成。
	 * @return
	 * 			ScoreInputEntityリストが返される。
	 */
	public ArrayList<ScoreInputEntity> getInputList(GdoGCGeneral mGCGeneral){
		// Types 0 and 1 take the regular path with course info; every other type goes the free
		// way.
		if(mSCoreBankType == 0||
				mSCoreBankType == 1){
			// 「ホーム GC」からスコアカードバンクルートへの入り口
			return getScoreBankInputList(mGCGeneral);
		}
		else{
			// 「フリースコアカード機能」から新規スコアカード、続きからスコアカードを入力する時は、ここを通る
			return getScoreBankFreeInputList();
		}
	}
	//----------------------------------------------------------------------------
	/**
	 * Input3Modelを返します。
	 */
	public Input3Model getInput3Model(){
		// Null until a list call has succeeded.
		return mInput3Model;
	}
	//----------------------------------------------------------------------------
	/**
	 * 同伴者が登録されているかを返します。
	 * @return                    同伴者の有無
	 */
	public boolean hasMember() {
		// True when any member name is non-null, even an empty string; reflects the last
		// successful list call.
		boolean flg = false;

		if (mMember1 != null || mMember2 != null || mMember3 != null)
			flg = true;
		return flg;
	}
	
	//----------------------------------------------------------------------------
	/**
	 * OwnerPriority配列を返します。
	 * @return
	 */
	public int[] getOwnerPriority() {
		// Returns the held array itself, so changes made by the caller show up in this model.
		return mCurrentPositionSet;
	}

	//----------------------------------------------------------------------------
	/**
	 * ModifyFlagを返します。(修正フラグ)
	 * @return
	 */
	public int getModifyFlag() {
		// Set from the header's modify_flag during getInputList; 0 before that.
		return mModifyFlag;
	}


	//----------------------------------------------------------------------------
	/**
	 * ModifyDateを返します。(修正日時)
	 * @return
	 */
	public long getModifyDate() {
		// Modify timestamp from the header, also copied into every row's modifyDateTime.
		return mModifyDate;
	}
}
