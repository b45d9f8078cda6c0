/*
 * Builds a list of CompeMember entries from a SAX parse of the members response. A member start
 * tag creates a new CompeMember. The gdousr_id, gdousr_name and handicap end tags set its id, name
 * and handicap as strings. The member end tag appends it to the list returned by getCompeMembers.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.leadersboard.compedetails.model.CompeMember;
import jp.co.bradetix.android.golf.score.sync.handler.BaseDataHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CompeMembersHandler extends BaseDataHandler implements
        CompeDataInterface {

    private CompeMember mCompeMember;

    private ArrayList<CompeMember> mCompeMembers;

    private String mStatusCode;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        sb = new StringBuilder();

        // List recreated per document, so repeated parses do not accumulate members.
        mCompeMembers = new ArrayList<CompeMember>();
    }

    @Override
    public void startElement(String pUri, String pLocalName, String pName,
            Attributes pAttrs) throws SAXException {
        super.startElement(pUri, pLocalName, pName, pAttrs);

        if ("member".equalsIgnoreCase(pLocalName)) {
            // A new object per member element keeps entries from sharing fields; the child tags
            // write into whichever member was opened last.
            mCompeMember = new CompeMember();
        }
    }

    @Override
    public void endElement(String pUri, String pLocalName, String pName)
            throws SAXException {
        super.endElement(pUri, pLocalName, pName);

        String lValue = sb.toString().trim();

        // Tag names are trimmed and compared case-insensitively; the value is the buffer text
        // collected since the last closed element.
        if (pLocalName.trim().equalsIgnoreCase("error_code")) {
            // api共通のエラーコード解析
            setApiErrorCode(lValue);
        } else if (pLocalName.trim().equalsIgnoreCase("status")) {
            mStatusCode = lValue;
        } else if (pLocalName.trim().equalsIgnoreCase("gdousr_id")) {
            mCompeMember.setId(lValue);
        } else if (pLocalName.trim().equalsIgnoreCase("gdousr_name")) {
            mCompeMember.setName(lValue);
        } else if (pLocalName.trim().equalsIgnoreCase("handicap")) {
            mCompeMember.setHandicap(lValue);
        } else if (pLocalName.trim().equalsIgnoreCase("member")) {
            mCompeMembers.add(mCompeMember);
        }

        // Clearing after every end tag keeps one element's text out of the next.
        sb.setLength(0);
    }

    public ArrayList<CompeMember> getCompeMembers() {
        return mCompeMembers;
    }

    public String getStatusCode() {
        return mStatusCode;
    }
}
