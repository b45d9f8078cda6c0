/*
 * SAX handler that reads a member lookup XML response into the fields GetUserIdTask reads. Element
 * text collects in the inherited sb buffer; endElement trims it, stores it by tag name, and clears
 * the buffer. Getters are meaningful only after parsing ends, and a tag missing from the response
 * leaves its field null.
 */
package jp.co.bradetix.android.golf.score.login;

import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Refer member api handler
 */
public class ReferMemberHandler extends BaseDataHandler {

    private static final String ERROR_CODE = "error_code";
    private static final String DS_LOGIN_NAME = "dsloginname";
    private static final String DS_NAME = "dsname";
    private static final String DS_NAME2 = "dsname2";
    private static final String GDO_USER_ID = "gdousr_id";
    private static final String DS_SEIBETSU = "dsseibetsu";
    private static final String DS_PREF = "dspref";
    /**
     * ログインアカウント
     */
    private String mDsloginname;
    /**
     * 漢字名前 (姓)
     */
    private String mDsname;
    /**
     * 漢字名前 (名)
     */
    private String mDsname2;

    private String mData;
    /**
     * ユーザー ID
     */
    private String mGdoUserId;

    /**
     * 性別
     */
    private String mDsseibetsu;

    /**
     * 都道府県コード
     */
    private String mDspref;

	//XMLのタグが終わった時に呼び出される
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // Example: <dsname> Yamada </dsname> stores "Yamada". Tag names match case-insensitively,
        // and the text of unlisted tags is dropped.
        mData = sb.toString().trim();
        if(GDO_USER_ID.equalsIgnoreCase(localName)){
            mGdoUserId = mData;
        }else if(DS_LOGIN_NAME.equalsIgnoreCase(localName)){
            mDsloginname = mData;
        }else if(DS_NAME.equalsIgnoreCase(localName)){
            mDsname = mData;
        }else if(DS_NAME2.equalsIgnoreCase(localName)){
            mDsname2 = mData;
        }else if(DS_SEIBETSU.equalsIgnoreCase(localName)){
            mDsseibetsu = mData;
        }else if(DS_PREF.equalsIgnoreCase(localName)){
            mDspref = mData;
        }
        else if(ERROR_CODE.equalsIgnoreCase(localName)){
            // The code is handed to the base class, whose status DialogSocialLogin checks through
            // getmGDOApiStatus.
            setApiErrorCode(mData);
        }
        // Clearing the buffer after every element keeps the text of one tag out of the next.
        sb.setLength(0);
    }

    //開始の時に呼び出される
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new buffer for each document, so parsing always starts empty.
        sb = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

    }
    /**
     * 得到登入帳號
     * @return mDsloginname
     */
    public String getDsLoginName(){
        return mDsloginname;
    }

    /**
     * 得到漢字名前 (姓)
     * @return mDsname
     */
    public String getDsName(){
        return mDsname;
    }

    /**
     * 得到漢字名前 (名)
     * @return mDsname2
     */
    public String getDsName2(){
        return mDsname2;
    }

    /**
     * 得到ユーザー ID
     * @return mGdoUserId
     */
    public String getGdoUserId(){
        return mGdoUserId;
    }

    /**
     * 得到 性別
     * @return mDsseibetsu
     */
    public String getDsseibetsu() {
        return mDsseibetsu;
    }

    /**
     * 得到 都道府県コード
     * @return mDspref
     */
    public String getDspref() {
        return mDspref;
    }
}
