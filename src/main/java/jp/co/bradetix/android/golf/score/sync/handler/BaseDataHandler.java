/*
 * Common base for the SAX handlers. It gathers element text into the shared sb buffer and keeps a
 * stack of open tag names for handlers that need the parent tag. It also holds the API status
 * taken from a server error code. Subclasses create sb in startDocument, then read, trim and empty
 * it in endElement.
 */
package jp.co.bradetix.android.golf.score.sync.handler;

import java.util.Stack;

import jp.co.bradetix.android.golf.score.model.GDOApiStatus;
import jp.co.bradetix.android.golf.score.utils.Logger;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseDataHandler extends DefaultHandler
{

    private final Stack<String>         mTagsStack     = new Stack<String>();

	/**
	 * A subclass must create this before any text arrives, since characters appends to it
	 * directly. One element's text can come in several characters calls, so it builds up here
	 * until endElement reads it.
	 */
	protected StringBuilder					sb;

	// エラーコード
	public static final String	        API_ERROR_CODE	             = "error_code";
	
	public static final String	        INVALID_TOKEN_TEXT	         = "invalid_token";
	public static final String	        INVALID_TOKEN_CODE	         = "6";
	
	public static final String	        INVALID_TOKEN_CODE_REFRESH	 = "5";
	public static final String	        EXPIRED_TOKEN_TEXT	         = "expired_token";
	public static final String	        API_ERROR_TEXT	             = "error_text";
	
	public static final String			EXPIRED_TOKEN_TEXT_JAPAN = "お手数ですが、再度ログインして下さい。";

	private GDOApiStatus				mGDOApiStatus;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		if (ch != null)
		{
			this.sb.append(ch, start, length);
		}
	}
	
	/**
	 * ゴルフ場のログイン系からのエラーコード
	 */
	public String getApiErrorCode(  ){
		
		// Reads the stored status, and returns null when setApiErrorCode or setmGDOApiStatus has
		// not set one.
		return mGDOApiStatus == null ? null : mGDOApiStatus.errorCode;
	}
	
	/**
	 * エラーコードがinvalid_token / expired_token系（"5"または"6"）ならtrueを返す。
	 * 
	 * @return
	 */
	public boolean isInvalidOrExpiredToken(){
		boolean isInvalid = false;
		String apiErrorCode = getApiErrorCode(  );
		
		// A null error code gives false, because equals on a constant with null is false; e.g. "5"
		// or "6" gives true, "7" gives false.
		if ( ( INVALID_TOKEN_CODE_REFRESH.equals( apiErrorCode ) || 
				INVALID_TOKEN_CODE.equals( apiErrorCode ) ) ){
			isInvalid = true;
		}
		
		return isInvalid;
	}
	
	/**
	 * Peek tag name form the stack.
	 * 
	 * @return
	 */
	protected String peekTag()
	{
		// Returns null on an empty stack instead of throwing EmptyStackException.
		return this.mTagsStack.isEmpty() ? null : this.mTagsStack.peek();
	}

	/**
	 * Pop tag name form the stack.
	 * 
	 * @return
	 */
	protected String popTag()
	{
		return this.mTagsStack.isEmpty() ? null : this.mTagsStack.pop();
	}

	/**
	 * Push tag name to stack.
	 */
	protected void pushTag(String tag)
	{
		this.mTagsStack.push(tag);
	}
	
	/**
	 * エラーコードからAPIステータスを設定する（最初のエラーのみ保持）。
	 */
	public void setApiErrorCode( String errorCode ){
		
		Logger.d( "BaseDataHandler", "errorCode==" +errorCode );

		if( errorCode == null )
			return;
		
		// Keeps the first status set; a later error code in the same parse is ignored, whereas
		// setmGDOApiStatus overwrites it.
		if( this.mGDOApiStatus == null ){
			this.mGDOApiStatus = GDOApiStatus.findByErrorCode( errorCode );
		}
	}

	public GDOApiStatus getmGDOApiStatus()
	{
		return this.mGDOApiStatus;
	}

	public void setmGDOApiStatus( GDOApiStatus mGDOApiStatus )
	{
		this.mGDOApiStatus = mGDOApiStatus;
	}

}
