/*
 * Caches one golf round as a hand-built XML string in a single file, round.txt, inside the
 * app-private score directory. createXml takes the round-wide header from the first list entry and
 * writes the per-hole values as comma lists grouped into nine-hole blocks, and writeToFile
 * replaces the whole file. getFile reads the file back and feeds the text to a SAX parse with
 * GetDataInput3Handler to rebuild the entities. getXml and updateHoleParAndYard edit the stored
 * text in place by swapping what sits between a pair of tags. The file is the shared state: every
 * method that touches it builds the same path from FOLDER and FILENAME, and fileExists and
 * deleteFile check or remove it, while calculateTotalUserScoreByPosition works only on the
 * in-memory list.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import jp.co.bradetix.android.golf.score.activity.input.handler.GetDataInput3Handler;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ラウンドデータのローカルキャッシュ処理クラス.
 */
public final class LocalCacheUtils {

	/**
	 * Score and putt fields holding this value are left out of the sums in
	 * calculateTotalUserScoreByPosition, so an unentered hole adds nothing to a total.
	 */
	public static final int NEGATIVE_ONE = -1;

	/**
	 * Passed to Context.getDir with MODE_PRIVATE, which creates the directory on first use, so
	 * reads, writes, checks and deletes all resolve to the same app-private folder.
	 */
	private static final String FOLDER = "score";
	/**
	 * A single file name means each save replaces the previous one and only one round is cached at
	 * a time.
	 */
	private static final String FILENAME = "round.txt";

	/**
	 * コンストラクタ
	 */
	private LocalCacheUtils() {}

	/**
	 * XMLデータ作成処理.
	 * @param list ArrayList<ScoreInputEntity>
	 * @param context Context
	 * @param modeType int
	 */
	public static void createXml(final ArrayList<ScoreInputEntity> list, final Context context, final int modeType) {

		// A null list or context returns without writing, so any round already cached stays as it
		// was.
		if (list == null || context == null) {
			return;
		}
		// An empty list also leaves the file untouched, because there is no first entity to take
		// the header from.
		if (list.size() == 0) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		// Round-wide fields come from the first entity only; the same fields on the other entities
		// are never written.
		ScoreInputEntity firstEntity = list.get(0);
		sb.append("<round>");
		sb.append("<patFlag>");
		sb.append(firstEntity.patFlag);
		sb.append("</patFlag>");
		sb.append("<scoreBankType>");
		sb.append(firstEntity.scoreBankType);
		sb.append("</scoreBankType>");
		sb.append("<modifyDateTime>");
		sb.append(firstEntity.modifyDateTime);
		sb.append("</modifyDateTime>");
		sb.append("<username>");
		// Names and e-mail addresses go through TextUtils.htmlEncode so characters such as < or &
		// do not break the XML; a null value becomes an empty element.
		sb.append(TextUtils.htmlEncode(firstEntity.userName == null ? "" : firstEntity.userName));
		sb.append("</username>");
		sb.append("<member1>");
		sb.append(TextUtils.htmlEncode(firstEntity.member1 == null ? "" : firstEntity.member1));
		sb.append("</member1>");
		sb.append("<member2>");
		sb.append(TextUtils.htmlEncode(firstEntity.member2 == null ? "" : firstEntity.member2));
		sb.append("</member2>");
		sb.append("<member3>");
		sb.append(TextUtils.htmlEncode(firstEntity.member3 == null ? "" : firstEntity.member3));
		sb.append("</member3>");
		sb.append("<member1Email>");
		sb.append(TextUtils.htmlEncode(firstEntity.member1Email == null ? "" : firstEntity.member1Email));
		sb.append("</member1Email>");
		sb.append("<member2Email>");
		sb.append(TextUtils.htmlEncode(firstEntity.member2Email == null ? "" : firstEntity.member2Email));
		sb.append("</member2Email>");
		sb.append("<member3Email>");
		sb.append(TextUtils.htmlEncode(firstEntity.member3Email == null ? "" : firstEntity.member3Email));
		sb.append("</member3Email>");
		sb.append("<member1Id>");
		sb.append(firstEntity.member1Id == null ? "" : firstEntity.member1Id);
		sb.append("</member1Id>");
		sb.append("<member2Id>");
		sb.append(firstEntity.member2Id == null ? "" : firstEntity.member2Id);
		sb.append("</member2Id>");
		sb.append("<member3Id>");
		sb.append(firstEntity.member3Id == null ? "" : firstEntity.member3Id);
		sb.append("</member3Id>");

		// One builder per per-hole column; every value is followed by a comma, so par 4, 5 and 3
		// on three holes becomes "4,5,3," with a trailing comma.
		StringBuilder courseIdNo = new StringBuilder();
		StringBuilder holeIdNoShow = new StringBuilder();
		StringBuilder holeIdNo = new StringBuilder();
		StringBuilder par = new StringBuilder();
		StringBuilder yard = new StringBuilder();
		StringBuilder hdcpNo = new StringBuilder();
		StringBuilder userScore = new StringBuilder();
		StringBuilder userPat = new StringBuilder();
		StringBuilder member1Score = new StringBuilder();
		StringBuilder member2Score = new StringBuilder();
		StringBuilder member3Score = new StringBuilder();
		int size = list.size();
		// Entities 0 to 8 form the front block, 9 to 17 the back block and 18 to 26 the sub block;
		// with a 12-entry list only the front block is written, and entries 9 to 11 are collected
		// but never appended, as is anything past index 26.
		for (int count = 0; count < size; count ++) {

			ScoreInputEntity entity = list.get(count);
			courseIdNo.append(entity.courseIdNo).append(',');
			holeIdNoShow.append(entity.holeIdNoShow).append(',');
			holeIdNo.append(entity.holeIdNo).append(',');
			par.append(entity.par).append(',');
			yard.append(entity.yard).append(',');
			hdcpNo.append(entity.hdcpNo).append(',');
			userScore.append(entity.userScore).append(',');
			userPat.append(entity.userPat).append(',');
			// memberScore is read at indices 1 to 3, so every entity's array needs at least four
			// slots.
			member1Score.append(entity.memberScore[1]).append(',');
			member2Score.append(entity.memberScore[2]).append(',');
			member3Score.append(entity.memberScore[3]).append(',');
			// 9ホールごとに front / back / sub として出力する
			if (count == 8) {
				// With modeType 5 the collected course numbers go inside the inoutType element and
				// no courseIdNo element is written; any other mode writes this ninth entity's
				// inoutType and then the course list.
				if (modeType == 5) {
					sb.append("<frontinoutType>" + courseIdNo.toString() + "</frontinoutType>");
				} else {
					sb.append("<frontinoutType>" + entity.inoutType + "</frontinoutType><frontcourseIdNo>" + courseIdNo.toString() + "</frontcourseIdNo>");
				}
				sb.append("<frontHoleIdNoShow>" + holeIdNoShow.toString() + "</frontHoleIdNoShow><frontHoleIdNo>" + holeIdNo.toString() + "</frontHoleIdNo>" +
					"<frontpar>" + par.toString() + "</frontpar><frontyard>" + yard.toString() + "</frontyard>" +
					"<fronthdcpNo>" + hdcpNo.toString() + "</fronthdcpNo><frontuserScore>" + userScore.toString() + "</frontuserScore>" +
					"<frontuserPat>" + userPat.toString() + "</frontuserPat>" + "<frontmemberscore1>" + member1Score.toString() + "</frontmemberscore1>" + "<frontmemberscore2>" + member2Score.toString() + "</frontmemberscore2>" +
					"<frontmemberscore3>" + member3Score.toString() + "</frontmemberscore3>");
				// Clearing the columns makes the next block start empty; without it the back block
				// would repeat the front holes.
				resetStringBuilder(courseIdNo, holeIdNoShow, holeIdNo, par, yard, hdcpNo, userScore, userPat, member1Score, member2Score, member3Score);
			} else if (count == 17) {
				if (modeType == 5) {
					sb.append("<backinoutType>" + courseIdNo.toString() + "</backinoutType>");
				} else {
					sb.append("<backinoutType>" + entity.inoutType + "</backinoutType><backcourseIdNo>" + courseIdNo.toString() + "</backcourseIdNo>");
				}
				sb.append("<backHoleIdNoShow>" + holeIdNoShow.toString() + "</backHoleIdNoShow><backHoleIdNo>" + holeIdNo.toString() + "</backHoleIdNo>" +
					"<backpar>" + par.toString() + "</backpar><backyard>" + yard.toString() + "</backyard>" +
					"<backhdcpNo>" + hdcpNo.toString() + "</backhdcpNo><backuserScore>" + userScore.toString() + "</backuserScore>" +
					"<backuserPat>" + userPat.toString() + "</backuserPat>" + "<backmemberscore1>" + member1Score.toString() + "</backmemberscore1>" + "<backmemberscore2>" + member2Score.toString() + "</backmemberscore2>" +
					"<backmemberscore3>" + member3Score.toString() + "</backmemberscore3>");
				resetStringBuilder(courseIdNo, holeIdNoShow, holeIdNo, par, yard, hdcpNo, userScore, userPat, member1Score, member2Score, member3Score);
			} else if (count == 26) {
				if (modeType == 5) {
					sb.append("<subinoutType>" + courseIdNo.toString() + "</subinoutType>");
				} else {
					sb.append("<subinoutType>" + entity.inoutType + "</subinoutType><subcourseIdNo>" + courseIdNo.toString() + "</subcourseIdNo>");
				}
				sb.append("<subHoleIdNoShow>" + holeIdNoShow.toString() + "</subHoleIdNoShow><subHoleIdNo>" + holeIdNo.toString() + "</subHoleIdNo>" +
					"<subpar>" + par.toString() + "</subpar><subyard>" + yard.toString() + "</subyard>" +
					"<subhdcpNo>" + hdcpNo.toString() + "</subhdcpNo><subuserScore>" + userScore.toString() + "</subuserScore>" +
					"<subuserPat>" + userPat.toString() + "</subuserPat>" + "<submemberscore1>" + member1Score.toString() + "</submemberscore1>" + "<submemberscore2>" + member2Score.toString() + "</submemberscore2>" +
					"<submemberscore3>" + member3Score.toString() + "</submemberscore3>");
				resetStringBuilder(courseIdNo, holeIdNoShow, holeIdNo, par, yard, hdcpNo, userScore, userPat, member1Score, member2Score, member3Score);
			}
		}
		sb.append("</round>");
		// The whole document is written in one call that replaces the old file; a write failure is
		// swallowed inside writeToFile, so the caller cannot tell whether the cache was saved.
		writeToFile(FILENAME, sb.toString(), context);
	}

	/**
	 * ラウンドデータ読み込み処理.
	 * @param context Context
	 * @return ArrayList<ScoreInputEntity>
	 */
	public static ArrayList<ScoreInputEntity> getFile(final Context context) {

		// A null context yields null, the same result as a missing file, so callers cannot tell
		// the two apart.
		if (context == null) {
			return null;
		}
		FileInputStream inStream = null;
		InputStreamReader inReader = null;
		Reader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			File directory = context.getDir(FOLDER, Context.MODE_PRIVATE);

			// Built the same way as the path in writeToFile, so this reads the file createXml
			// saved.
			inStream = new FileInputStream(directory.getAbsolutePath() + '/' + FILENAME);
			// Decoded as UTF-8 to match the encoding writeToFile uses.
			inReader = new InputStreamReader(inStream, "UTF8");
			reader = new BufferedReader(inReader);

	        int ch;
	        // Reads one character at a time until read returns -1 at end of file; the
	        // BufferedReader keeps this from going to the file for each character.
	        while ((ch = reader.read()) > -1) {
	        	sb.append((char) ch);
	        }

	        // Closing the outer BufferedReader also closes the InputStreamReader and
	        // FileInputStream it wraps.
	        reader.close();

	        GetDataInput3Handler handler = new GetDataInput3Handler();

			// parser swallows parse errors, so a malformed file still returns whatever getList
			// yields after the parse stopped rather than null.
			parser(sb.toString(), handler);
			return handler.getList();

		} catch (FileNotFoundException e) {
			// A file that was never saved, or was removed by deleteFile, gives null.
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (IOException e) {
			// Any other read error also gives null, with no partial text.
			return null;
		}
	}

	/**
	 * XML文字列からInputSourceを生成.
	 * @param xml String
	 * @return InputSource
	 * @throws IOException
	 */
	private static InputSource getInputStream(final String xml) throws IOException {

		try {
			// The string is encoded to UTF-8 bytes and wrapped for the SAX reader; closing a
			// ByteArrayInputStream has no effect, so the bytes stay readable when parse runs
			// later.
			InputStream inStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			InputSource source = new InputSource(inStream);
			inStream.close();
			return source;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			return null;
		}
	}

	/**
	 * XMLReaderの取得.
	 * @return XMLReader
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	private static XMLReader getXMLReader() throws ParserConfigurationException, SAXException {
		// A new factory and parser are created on every call, so no reader state carries over
		// between parses.
		return SAXParserFactory.newInstance().newSAXParser().getXMLReader();
	}

	/**
	 * XML文字列を指定ハンドラで解析.
	 * @param xml String
	 * @param handler DefaultHandler
	 */
	private static void parser(final String xml, final DefaultHandler handler) {

		try {
			XMLReader xmlReader = getXMLReader();
			InputSource source = getInputStream(xml);
			// The handler has to be set before parse so that SAX events reach it; any
			// configuration, parse or I/O failure leaves the handler with only what it received
			// before the failure.
			xmlReader.setContentHandler(handler);
			xmlReader.parse(source);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			// 解析失敗時は何もしない
		}
	}

	/**
	 * ラウンドデータファイルの存在確認.
	 * @param context Context
	 * @return boolean
	 */
	public static boolean fileExists(final Context context) {
		if (context == null) {
			return false;
		}
		File directory = context.getDir(FOLDER, Context.MODE_PRIVATE);
		// Only existence is checked; the file's content is not validated, so getFile can still
		// return null or a partial list after this returns true.
		File file = new File(directory.getAbsolutePath() + '/' + FILENAME);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * ユーザー及び同伴者のスコア累計を指定位置まで計算し、<br>
	 * 指定位置より前の要素には指定位置の累計をセットする.
	 * @param list ArrayList<ScoreInputEntity>
	 * @param maxIndex int
	 * @param member1MaxIndex int
	 * @param member2MaxIndex int
	 * @param member3MaxIndex int
	 * @return boolean
	 */
	public static boolean calculateTotalUserScoreByPosition(final ArrayList<ScoreInputEntity> list, final int maxIndex, final int member1MaxIndex, final int member2MaxIndex, final int member3MaxIndex) {

		// Totals start at zero on each call, so results depend only on entries 0 through each max
		// index and not on earlier calls.
		int totalUserScore = 0;
		int totalUserPat = 0;
		int totalMember1Score = 0;
		int totalMember2Score = 0;
		int totalMember3Score = 0;
		if (list == null) {
			// A null list returns false with nothing changed.
			return false;
		} else {
			// maxIndex is inclusive. The member indices are not checked here, so each must also stay
			// below list.size().
			if (maxIndex >= list.size()) {
				// An out-of-range maxIndex returns false before any entity changes; a negative
				// maxIndex passes this check and its loops simply do not run.
				return false;
			}

			// For example, user scores 4, -1, 5 with maxIndex 2 give running totals 4, 4, 9.
			for (int i = 0; i <= maxIndex; i ++) {

				ScoreInputEntity entity = list.get(i);
				int userScore = entity.userScore;

				if (userScore != NEGATIVE_ONE) {
					totalUserScore += userScore;
				}
				// Each entity first receives the running total up to itself; the copy loops
				// further down overwrite these for earlier entries.
				entity.totalUserScore = totalUserScore;

				int userPat = entity.userPat;

				if (userPat != NEGATIVE_ONE) {
					totalUserPat += userPat;
				}
				entity.totalUserPat = totalUserPat;
			}
			// Each companion is summed up to their own max index independently, so their totals
			// can stop at a different hole than the user's.
			for (int i = 0; i <= member1MaxIndex; i ++) {

				ScoreInputEntity entity = list.get(i);
				int member1Score = entity.memberScore[1];

				if (member1Score != NEGATIVE_ONE) {
					totalMember1Score += member1Score;
				}
				entity.totalMember1Score = totalMember1Score;
			}
			for (int i = 0; i <= member2MaxIndex; i ++) {

				ScoreInputEntity entity = list.get(i);
				int member2Score = entity.memberScore[2];

				if (member2Score != NEGATIVE_ONE) {
					totalMember2Score += member2Score;
				}
				entity.totalMember2Score = totalMember2Score;
			}
			for (int i = 0; i <= member3MaxIndex; i ++) {

				ScoreInputEntity entity = list.get(i);
				int member3Score = entity.memberScore[3];

				if (member3Score != NEGATIVE_ONE) {
					totalMember3Score += member3Score;
				}
				entity.totalMember3Score = totalMember3Score;
			}
			// Every entry before maxIndex is overwritten with the total at maxIndex, so running
			// totals 4, 4, 9 become 9, 9, 9; entries after the max index keep whatever totals they
			// had.
			for (int i = 0; i < maxIndex; i ++) {
				list.get(i).totalUserScore = list.get(maxIndex).totalUserScore;
				list.get(i).totalUserPat = list.get(maxIndex).totalUserPat;
			}
			// The same copy is made for each companion using that companion's own max index.
			for (int i = 0; i < member1MaxIndex; i ++) {
				list.get(i).totalMember1Score = list.get(member1MaxIndex).totalMember1Score;
			}
			for (int i = 0; i < member2MaxIndex; i ++) {
				list.get(i).totalMember2Score = list.get(member2MaxIndex).totalMember2Score;
			}
			for (int i = 0; i < member3MaxIndex; i ++) {
				list.get(i).totalMember3Score = list.get(member3MaxIndex).totalMember3Score;
			}
		}

		// True means every total up to each max index has been set.
		return true;
	}

	/**
	 * データ削除処理.
	 */
	public static void deleteFile(final Context context) {

		// A null context deletes nothing.
		if (context == null) {
			return;
		}
		File directory = context.getDir(FOLDER, Context.MODE_PRIVATE);
		File file = new File(directory.getAbsolutePath() + '/' + FILENAME);
		// File.delete returns false when the file is absent, and that result only goes to
		// Logger.v, so deleting a missing cache is not treated as an error.
		Logger.v("", "LocalCacheUtils deleteFile " + file.delete());
	}

	/**
	 * StringBuilderのリセット処理.
	 * @param s1 StringBuilder
	 * @param s2 StringBuilder
	 * @param s3 StringBuilder
	 * @param s4 StringBuilder
	 * @param s5 StringBuilder
	 * @param s6 StringBuilder
	 * @param s7 StringBuilder
	 * @param s8 StringBuilder
	 * @param s9 StringBuilder
	 * @param s10 StringBuilder
	 * @param s11 StringBuilder
	 */
	private static void resetStringBuilder(final StringBuilder s1, final StringBuilder s2, final StringBuilder s3,
		final StringBuilder s4, final StringBuilder s5, final StringBuilder s6,
		final StringBuilder s7, final StringBuilder s8, final StringBuilder s9,
		final StringBuilder s10, final StringBuilder s11) {

		// setLength(0) empties each builder but keeps its capacity, so the builders are reused for
		// the next nine-hole block.
		s1.setLength(0);
		s2.setLength(0);
		s3.setLength(0);
		s4.setLength(0);
		s5.setLength(0);
		s6.setLength(0);
		s7.setLength(0);
		s8.setLength(0);
		s9.setLength(0);
		s10.setLength(0);
		s11.setLength(0);
	}

	/**
	 * ファイル書き込み.
	 * @param filename String
	 * @param data String
	 * @param context Context
	 */
	private static void writeToFile(final String filename, final String data, final Context context) {

		try {
			File directory = context.getDir(FOLDER, Context.MODE_PRIVATE);
			String path = directory.getAbsolutePath() + '/' + filename;
			// Opening a FileOutputStream on an existing path truncates it, so the new data
			// replaces the old rather than being appended.
			FileOutputStream outStream = new FileOutputStream(path);
			// Encoded as UTF-8 to match the readers in getFile and getXml.
			Writer outWriter = new OutputStreamWriter(outStream, "UTF8");
			outWriter.write(data);

			// Closing the writer flushes its buffered characters into the file; without it the
			// file could be left empty or partial.
			outWriter.close();

		} catch (IOException e) {
			//do nothing.
		}
	}

	/**
	 * ファイルからXMLデータの取得.
	 * @param context Context
	 * @return StringBuilder
	 */
	public static StringBuilder getXml(final Context context) {

		// Returns null for a null context, a missing file or a read error; updateHoleParAndYard
		// treats null and empty text alike.
		if (context == null) {
			return null;
		}
		FileInputStream inStream = null;
		InputStreamReader inReader = null;
		Reader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			File directory = context.getDir(FOLDER, Context.MODE_PRIVATE);

			inStream = new FileInputStream(directory.getAbsolutePath() + '/' + FILENAME);
			inReader = new InputStreamReader(inStream, "UTF8");
			reader = new BufferedReader(inReader);

	        int ch;
	        while ((ch = reader.read()) > -1) {
	        	sb.append((char) ch);
	        }

	        reader.close();

			// The raw text is returned unparsed so the caller can edit tags in place and write the
			// result back.
			return sb;

		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * StringBuilderInstance内のtagStartとtagEnd間をreplaceStrで置き換え.
	 * @param sb StringBuilder
	 * @param tagStart String
	 * @param tagEnd String
	 * @param replaceStr String
	 */
	private static void replaceAll(final StringBuilder sb, final String tagStart, final String tagEnd, final String replaceStr) {

		// Both searches find only the first occurrence, so if a tag pair appears more than once
		// only the first pair is changed.
		int start = sb.toString().indexOf(tagStart);
		int end = sb.toString().indexOf(tagEnd);

		if (start >= 0 && end >= 0) {
			// Replaces the text between the end of the opening tag and the start of the closing
			// tag: "<frontpar>4,5,</frontpar>" with "3,3," becomes "<frontpar>3,3,</frontpar>". If
			// either tag is missing the builder is left as it was.
			sb.replace(start + tagStart.length(), end, replaceStr);
		}
	}

	/**
	 * ホールのpar及びヤードの更新処理.
	 * @param context Context
	 * @param frontPar String
	 * @param backPar String
	 * @param subPar String
	 * @param frontYardage String
	 * @param backYardage String
	 * @param subYardage String
	 */
	public static void updateHoleParAndYard(final Context context,
		final String frontPar, final String backPar, final String subPar,
		final String frontYardage, final String backYardage, final String subYardage) {

		// Works on the stored text rather than parsed entities, so every other field keeps its
		// exact stored form.
		StringBuilder sb = LocalCacheUtils.getXml(context);

		// With nothing cached the method returns without creating a file.
		if (sb == null || sb.length() == 0) {
			return;
		}

		// A null or empty argument leaves that element as stored, so a caller can change a single
		// block.
		if (frontPar != null && frontPar.length() > 0) {
			// The value is inserted verbatim and replaces the whole comma list for that block,
			// such as all nine front par values at once.
			replaceAll(sb, "<frontpar>", "</frontpar>", frontPar);
		}

		if (backPar != null && backPar.length() > 0) {
			replaceAll(sb, "<backpar>", "</backpar>", backPar);
		}

		if (subPar != null && subPar.length() > 0) {
			replaceAll(sb, "<subpar>", "</subpar>", subPar);
		}

		if (frontYardage != null && frontYardage.length() > 0) {
			replaceAll(sb, "<frontyard>", "</frontyard>", frontYardage);
		}

		if (backYardage != null && backYardage.length() > 0) {
			replaceAll(sb, "<backyard>", "</backyard>", backYardage);
		}

		if (subYardage != null && subYardage.length() > 0) {
			replaceAll(sb, "<subyard>", "</subyard>", subYardage);
		}

		// Written back once after all replacements; if every argument was empty the same text is
		// simply rewritten.
		LocalCacheUtils.writeToFile(FILENAME, sb.toString(), context);
	}
}
