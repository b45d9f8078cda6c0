/*
 * Builds the individual cells of a golf leaderboard table as Android views: course and table
 * headers, title and total cells, index cells pairing a score with a putt count, per-hole score
 * cells, a right-aligned flag row and player-name cells with icons. Each instance holds one cell's
 * text, pixel size and style type, fixed by the constructor; the caller then calls one create
 * method, which assembles a LinearLayout around a RelativeLayout or LinearLayout holder, styles
 * the text through initialViews by type and returns the cell. Hole score cells show either the
 * gross score or a term relative to par, chosen from the activity's preferences. Cells for holes
 * with duplicate entries open a full-screen popup listing each member's score, from which the user
 * can jump to score input.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import jp.co.bradetix.android.golf.score.activity.leadersboard.LeaderBoardTableActivity;
import jp.co.bradetix.android.golf.score.entity.leadersboard.LeaderBoardMember;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Stateful per-cell builder: mTitle, mPutt and the colour and popup fields are shared by the
 * create methods, so an instance is meant to build the cell for the text it was constructed with.
 */
public class IndexTableView
{
    /**
     * Style types passed to the constructor; initialViews maps each to a text appearance and
     * colour, and any other value falls to its default branch.
     */
    public static final int NAME_TYPE = 0;
    public static final int TITLE_TYPE = 1;
    public static final int TITLE_GRAY = 2;
    public static final int TABLE_TITLE_TYPE = 3;
    public static final int TABLE_SCORE_PUTT = 4;
    public static final int TOTAL_TYPE = 5;
    public static final int INDEX_TYPE = 6;

    /**
     * Scores relative to par as setBogey receives them, negative for under par; for example a hole
     * played in 3 on a par 5 is -2 and shows the eagle string.
     */
    private static final int CONDOR = -4;
    private static final int ALBATROSS = -3;
    private static final int EAGLE = -2;
    private static final int BIRDIE = -1;
    private static final int PAR = 0;
    private static final int BOGEY = 1;
    private static final int DOUBLE_BOGEY = 2;

    /**
     * Cell text; the constructor turns null or the literal "null" into "", so the create methods
     * never set null text.
     */
    private String mTitle = "";
    /**
     * Putt text for index cells; it starts empty and only getScorePutt changes it, to "" or "-".
     */
    private String mPutt = "";
    /**
     * Cell width and height in pixels, used as the LinearLayout.LayoutParams of the outer cell
     * layout by every builder except createView(int, boolean), which fills the width.
     */
    private int mWidth;
    private int mHeight;
    /**
     * One of the style type constants above; read only by initialViews.
     */
    private int mType;
    /**
     * Reloaded from resources each time setBogey or setGrossScore runs, so these hold no value
     * before the first score cell is built.
     */
    private int mOrangeColor;
    private int mBlueColor;
    /**
     * Holds the most recently opened duplicate-score popup; each click on a raffle cell replaces
     * it, and the close and input buttons dismiss whatever this field holds when they are tapped.
     */
    private PopupWindow mMissingWindow;
    /**
     * The owning activity, used as the view Context and for preferences, layout inflation and
     * navigation to the input screen.
     */
    private LeaderBoardTableActivity mContext;

    /**
     * Only stores arguments; no view is built until a create method is called.
     */
    public IndexTableView(LeaderBoardTableActivity context, int width, int height, String title, int type)
    {
        mWidth = width;
        mHeight = height;
        // Treats both a null title and the text "null" as empty, e.g. a title "null" shows as a
        // blank cell.
        mTitle = title != null && !title.equals("null") ? title : "";
        mType = type;
        mContext = context;
    }

    /**
     * The name cell's icon size and gaps in dp, so that the icons and the name share the cell at
     * any density (as device pixels, 24 px icons and 15 to 50 px gaps filled a 68 px cell).
     */
    private static final int NAME_ICON = 12;
    /**
     * NAME_GAP serves three roles: padding between an icon and the name, the right margin of the
     * name text, and part of the indent used when the left icon is absent (12 + 5 = 17 dp).
     */
    private static final int NAME_GAP = 5;

    /** The icon of the resource id at the name cell's icon size, or none for 0. */
    private Drawable nameIcon(int resId) {
        // A resource id of 0 means "no icon"; returning null leaves that side of the TextView
        // without a drawable.
        if (resId == 0) {
            return null;
        }
        Drawable icon = mContext.getResources().getDrawable(resId);
        // setBounds is required because the name builders attach icons with setCompoundDrawables,
        // which uses the drawable's own bounds; at a density of 2.0 the icon becomes 24 by 24 px.
        icon.setBounds(0, 0, dpToPx(mContext, NAME_ICON), dpToPx(mContext, NAME_ICON));
        return icon;
    }

    /**
     * Converts dp to pixels with the display density; the result is truncated by the int cast, so
     * 12 dp at density 1.5 gives 18 px and 5 dp at 1.5 gives 7 px rather than 7.5.
     */
    private int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display metrics' density for COMPLEX_UNIT_DIP.
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Normalises the title/putt pair before an index cell is drawn and is called only from
     * createView(int), before that method reads mTitle and mPutt.
     */
    private void getScorePutt()
    {
        int nTitle = Utilities.getInstance(). tryParseInt(mTitle);
        int nPutt = Utilities.getInstance(). tryParseInt(mPutt);
        // Treats -1 from tryParseInt as "no value": when both are -1 the cell is blanked, and when
        // the title is a score of 0 or more but the putt is -1 the putt becomes "-"; any other
        // combination keeps both texts unchanged.
        if (nTitle == -1 && nPutt == -1)
        {
            mTitle = "";
            mPutt = "";
        }
        else if (nTitle > -1 && nPutt == -1)
        {
            mPutt = "-";
        }
    }

    /**
     * Initial base view.
     *
     * @param mainView Main view to set background.
     * @param extraView Extra view to set background.
     */
    private void initialViews(TextView mainView, TextView extraView)
    {
        // Set style.
        switch(mType)
        {
        // For each known type the appearance is applied before the colour, because
        // setTextAppearance may replace the text colour; reversing the two would lose the explicit
        // colour.
        case NAME_TYPE:
            mainView.setTextAppearance(mContext, AppResources.StyleIds.name_text);
            mainView.setTextColor(mContext.getResources().getColor(AppResources.Color2.name_text_color));
            break;
        case TITLE_TYPE:
            mainView.setTextAppearance(mContext, AppResources.StyleIds.title_text);
            mainView.setTextColor(Color.WHITE);
            break;
        case TITLE_GRAY:
            mainView.setTextAppearance(mContext, AppResources.StyleIds.title_gray_text);
            mainView.setTextColor(Color.WHITE);
            break;
        case TABLE_TITLE_TYPE:
            mainView.setTextAppearance(mContext, AppResources.StyleIds.title_text);
            mainView.setTextColor(Color.WHITE);
            break;
        // Only the score-and-putt type styles the second view; callers that pass null here get the
        // main view styled alone.
        case TABLE_SCORE_PUTT:
            mainView.setTextAppearance(mContext, AppResources.StyleIds.score_text);
            mainView.setTextColor(Color.WHITE);
            if (extraView != null)
            {
                extraView.setTextColor(Color.WHITE);
                // "-" is the marker getScorePutt writes for a missing putt, so a missing putt gets
                // its own empty-putt style while real putt counts get the normal putt style.
                if ("-".equalsIgnoreCase(mPutt)) {
                    extraView.setTextAppearance(mContext, AppResources.StyleIds.putt_empty_text);
                } else {
                    extraView.setTextAppearance(mContext, AppResources.StyleIds.putt_text);
                }
            }
            break;
        case TOTAL_TYPE:
            mainView.setTextAppearance(mContext, AppResources.StyleIds.total_text);
            mainView.setTextColor(Color.WHITE);
            break;
        case INDEX_TYPE:
            mainView.setTextAppearance(mContext, AppResources.StyleIds.index_text);
            mainView.setTextColor(Color.WHITE);
            break;
        // Unknown type values get no text appearance; the view's background is set to white
        // instead.
        default:
            mainView.setBackgroundColor(Color.WHITE);
            break;
        }
    }
    /**
     * Initial input score.
     *
     * @param element Holder view.
     * @param score Input score.
     */
    private void setBogey(RelativeLayout element, int score)
    {
        // Both colours are refetched on every call, so the fields always reflect the current
        // resources when a score cell is built.
        mOrangeColor = mContext.getResources().getColor(AppResources.Color2.orange);
        mBlueColor = mContext.getResources().getColor(AppResources.Color2.blue);
        TextView text = new TextView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Chooses the label by score relative to par, e.g. -1 gives the birdie string in orange, 1
        // the bogey string in blue and 0 the par string in black; under-par values are orange and
        // over-par values blue.
        switch(score)
        {
        case PAR:
            text.setTextColor(Color.BLACK);
            text.setTextAppearance(mContext, AppResources.StyleIds.par_text);
            text.setText(mContext.getString(AppResources.StringIds.par));
            element.addView(text);
            break;
        // A condor is shown as the number itself, "-4", not as a named term, and is added without
        // the wrap-content params like the par and default cases.
        case CONDOR:
            text.setText("" + score);
            text.setTextColor(mOrangeColor);
            element.addView(text);
            break;
        case ALBATROSS:
            text.setText(mContext.getString(AppResources.StringIds.albatross));
            text.setTextColor(mOrangeColor);
            element.addView(text, params);
            break;
        case EAGLE:
            text.setText(mContext.getString(AppResources.StringIds.eagle));
            text.setTextColor(mOrangeColor);
            element.addView(text, params);
            break;
        case BIRDIE:
            text.setText(mContext.getString(AppResources.StringIds.birdie));
            text.setTextColor(mOrangeColor);
            element.addView(text, params);
            break;
        case BOGEY:
            text.setText(mContext.getString(AppResources.StringIds.bogey));
            text.setTextColor(mBlueColor);
            element.addView(text, params);
            break;
        case DOUBLE_BOGEY:
            text.setText(mContext.getString(AppResources.StringIds.double_bogey));
            text.setTextColor(mBlueColor);
            element.addView(text, params);
            break;
        // Scores beyond the named range fall here: 3 becomes "+3" in blue and -5 becomes "-5" in
        // orange; the sign is written explicitly only for positive scores, since negative numbers
        // carry their own.
        default:
            if (score > 0)
            {
                text.setText("+" + score);
                text.setTextColor(mBlueColor);
            }
            else
            {
                text.setText("" + score);
                text.setTextColor(mOrangeColor);
            }
            element.addView(text);
            break;
        }
    }

    /**
     * Shows the gross score when it is positive.
     * @param element Holder view
     * @param score Input score
     */
    private void setGrossScore(RelativeLayout element, int score){
        // Only a score above zero adds any text; a score of 0 or below, including -1 from
        // tryParseInt, leaves the holder empty so the cell shows only its background.
        mBlueColor = mContext.getResources().getColor(AppResources.Color2.blue);
        TextView text = new TextView(mContext);
        if (score > 0) {
            text.setText(""+score);
            text.setTextColor(mBlueColor);
            element.addView(text);
        }

    }

    /**
     * Initial course name element.
     *
     * @param cellBgResId Background resource id of view.
     * @param imgResId 1 to show the flag icon.
     * @return Return main view.
     */
    public View createCourseHeaderView(int cellBgResId, int imgResId)
    {
        // The course header cell is a LinearLayout of mWidth by mHeight wrapping a vertically
        // centred RelativeLayout, with the title 30 px in from the centre.
        LinearLayout element = new LinearLayout(mContext);
        RelativeLayout holder = new RelativeLayout(mContext);
        holder.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(mContext);
        text.setText(mTitle);
        // Only the value 1 shows the flag; it is added before the text so the text, added later to
        // the RelativeLayout, draws over the centred icon.
        if (imgResId == 1)
        {
            ImageView img = new ImageView(mContext);
            img.setBackgroundResource(AppResources.DrawableIds.flag_icon);
            holder.addView(img);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(imgParams);
        }
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // leftMargin is in raw pixels, so the title's offset from centre varies with screen
        // density.
        textParams.leftMargin = 30;
        text.setLayoutParams(textParams);
        text.setGravity(Gravity.LEFT);
        holder.addView(text);
        element.setBackgroundResource(cellBgResId);
        element.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        element.setGravity(Gravity.CENTER_VERTICAL);
        // initialViews applies the type's appearance and colour, and the following line forces
        // white afterwards, so this header's text is white whatever the type's colour would be.
        initialViews(text, null);
        text.setTextColor(Color.WHITE);
        element.addView(holder);
        return element;
    }
    /**
     * Initial score view.
     *
     * @param frontIndex Hole index of this view (1-based).
     * @param cellBgResId Background resource id of view.
     * @param imgResId 1 to show the flag icon.
     * @param raffle Show the duplicate score popup on click.
     * @param exist Show input or gross score.
     * @return Main view.
     */
    public View createScoreView(final int frontIndex, final String dateCreated, final String memberName,  int cellBgResId, int imgResId, boolean raffle, boolean exist, final LeaderBoardMember currentMember)
    {
        // Builds one hole cell: the outer LinearLayout has the fixed cell size and the centred
        // RelativeLayout holder carries the optional flag and the score content; unlike the other
        // builders it never calls initialViews, so mType has no effect here.
        LinearLayout element = new LinearLayout(mContext);
        RelativeLayout holder = new RelativeLayout(mContext);
        holder.setGravity(Gravity.CENTER);
        TextView text = new TextView(mContext);
        text.setText(mTitle);
        // As in the header builders, the value 1 adds the centred flag behind the content that
        // follows.
        if (imgResId == 1)
        {
            ImageView img = new ImageView(mContext);
            img.setBackgroundResource(AppResources.DrawableIds.flag_icon);
            holder.addView(img);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(imgParams);
        }
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        text.setLayoutParams(textParams);
        element.setBackgroundResource(cellBgResId);
        element.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        element.setGravity(Gravity.CENTER);
        // When a score exists the title text view is not used at all; the holder gets a new
        // TextView from setGrossScore or setBogey instead.
        if (exist)
        {
            // Gross mode is chosen when the score-change preference is 1 or the ranking type is
            // gross; otherwise mTitle is read as a score relative to par and labelled by setBogey.
            if(mContext.getPrefScoreChange() == 1 || mContext.getPrefRankType() == LeaderBoardTableActivity.RANK_TYPE_GROSS){

                setGrossScore(holder, Utilities.getInstance(). tryParseInt(mTitle));

            }else{

                setBogey(holder, Utilities.getInstance(). tryParseInt(mTitle));

            }
            element.addView(holder);
        }
        else if (raffle)
        {
            // For a hole with duplicate entries the title is shown in white and the whole cell
            // becomes clickable.
            text.setTextColor(Color.WHITE);
            holder.addView(text);
            element.addView(holder);
            // Each click inflates a fresh popup, so the member rows added below start from an
            // empty layout every time.
            element.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The popup fills the screen with a transparent background; it takes focus and
                    // outside touches are turned off, so it closes through its close or input
                    // buttons.
                    mMissingWindow = new PopupWindow(mContext);
                    View contentview = mContext.getLayoutInflater().inflate(AppResources.LayoutIds.duplicate_score_popup, null);
                    mMissingWindow.setContentView(contentview);
                    mMissingWindow.setOutsideTouchable(false);
                    mMissingWindow.setFocusable(true);
                    mMissingWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    mMissingWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    mMissingWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView txtItemName = (TextView) contentview.findViewById(AppResources.ViewIds.txt_hole_name);
                    // Front and back duplicate strings are joined with "," and split into one
                    // entry per hole, then indexed by the 1-based hole number; e.g. front
                    // "A:3;B:4,C:5" with back "D:6" gives ["A:3;B:4", "C:5", "D:6"], and hole 1
                    // reads "A:3;B:4".
                    String[] filter = (currentMember.getFrontScoresDuplicate()+","+currentMember.getBackScoresDuplicate()).split(",");
                    // With fewer than two hole entries nothing is filled in, but the popup is
                    // still shown with its empty tables.
                    if(filter != null && filter.length > 1){
                        String filterString = filter[frontIndex - 1];
                        if(filterString != null && !filterString.equals("")){
                            // Each hole entry is a ";"-separated list of "name:score" items, one
                            // per member who entered a score for that hole.
                            String[] arrayScore = filterString.split(";");
                            if(arrayScore != null && arrayScore.length > 0){

                                // Up to four members fit in the fixed table with equal-weight
                                // columns; five or more switch to the scrolling table with
                                // fixed-width columns, and only one of the two is visible.
                                if(arrayScore.length <= 4){
                                    contentview.findViewById(AppResources.ViewIds.scroll_table).setVisibility(View.GONE);
                                    contentview.findViewById(AppResources.ViewIds.fixed_table).setVisibility(View.VISIBLE);
                                }else {
                                    contentview.findViewById(AppResources.ViewIds.scroll_table).setVisibility(View.VISIBLE);
                                    contentview.findViewById(AppResources.ViewIds.fixed_table).setVisibility(View.GONE);
                                }


                                // Holes 1 to 9 take the front prefix and later holes the back
                                // prefix, but the number appended is the overall hole number, e.g.
                                // hole 12 shows the back prefix followed by 12.
                                if(frontIndex <= 9){
                                    txtItemName.setText(contentview.getResources().getString(AppResources.StringIds.front_hole_prefix)+frontIndex);
                                }else {
                                    txtItemName.setText(contentview.getResources().getString(AppResources.StringIds.back_hole_prefix)+frontIndex);
                                }

                                // Each member adds one column: a name cell to the member row and,
                                // in the same order, a score cell to the score row of whichever
                                // table was made visible.
                                for(final String item : arrayScore){
                                    String[] arrItem = item.split(":");
                                    // Items without a ":" are skipped, so they add no column; name
                                    // and score are trimmed of surrounding spaces.
                                    if(arrItem != null && arrItem.length > 1)
                                    {
                                        MemberScoreDupplicate currentDupplicate = new MemberScoreDupplicate();
                                        currentDupplicate.setMemberName(arrItem[0].trim());
                                        currentDupplicate.setMemberScore(arrItem[1].trim());
                                        TextView txtMember = new TextView(contentview.getContext());
                                        txtMember.setText(currentDupplicate.getMemberName());
                                        txtMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentview.getContext().getResources().getDimensionPixelSize(AppResources.DimenIds.popup_text_size));
                                        txtMember.setBackgroundColor(Color.parseColor("#d3eafb"));
                                        txtMember.setBackgroundResource(AppResources.DrawableIds.member_cell_bg);
                                        txtMember.setGravity(Gravity.CENTER);
                                        // In the fixed table each column gets weight 1 and a width
                                        // of MATCH_PARENT, so two members split the row in halves
                                        // and four in quarters.
                                        if(arrayScore.length <= 4){
                                            txtMember.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1F));
                                            ((TableRow)contentview.findViewById(AppResources.ViewIds.fixed_member_row)).addView(txtMember);
                                        }else {
                                            // In the scrolling table every column is 70 dp wide,
                                            // so five members make a 350 dp row that scrolls
                                            // sideways.
                                            txtMember.setWidth(dpToPx(contentview.getContext(),70));
                                            txtMember.setLayoutParams(new TableRow.LayoutParams(dpToPx(contentview.getContext(),70), TableRow.LayoutParams.MATCH_PARENT));
                                            ((TableRow)contentview.findViewById(AppResources.ViewIds.scroll_member_row)).addView(txtMember);
                                        }


                                        TextView txtScore = new TextView(contentview.getContext());
                                        txtScore.setText(currentDupplicate.getMemberScore());
                                        txtScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentview.getContext().getResources().getDimensionPixelSize(AppResources.DimenIds.popup_text_size));
                                        txtScore.setTextColor(Color.parseColor("#1e77b4"));
                                        txtScore.setBackgroundResource(AppResources.DrawableIds.score_cell_bg);
                                        txtScore.setGravity(Gravity.CENTER);
                                        if(arrayScore.length <= 4){
                                            txtScore.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1F));
                                            ((TableRow)contentview.findViewById(AppResources.ViewIds.fixed_score_row)).addView(txtScore);
                                        }else {
                                            txtScore.setLayoutParams(new TableRow.LayoutParams(dpToPx(contentview.getContext(),70), TableRow.LayoutParams.MATCH_PARENT));
                                            ((TableRow)contentview.findViewById(AppResources.ViewIds.scroll_score_row)).addView(txtScore);
                                        }
                                }
                            }}
                        }
                    }
                    // The popup is shown before the button listeners are attached; it is anchored
                    // to the clicked cell's window at the top.
                    mMissingWindow.showAtLocation(v, Gravity.TOP, 0, 0);
                    // Close only dismisses the popup held in mMissingWindow.
                    contentview.findViewById(AppResources.ViewIds.btn_close).setOnClickListener(new View.OnClickListener(){@Override
                    public void onClick(View v)
                    {
                        mMissingWindow.dismiss();
                    }});
                    contentview.findViewById(AppResources.ViewIds.btn_input).setOnClickListener(new View.OnClickListener(){@Override
                    public void onClick(View v){
                        // Input dismisses the popup first and then asks the activity to open score
                        // input for this hole and the member name given to this cell.
                        mMissingWindow.dismiss();
                        mContext.moveToInput3(frontIndex, memberName);

                    }});

                }
            });
        }
        else
        {
            // Cells with no score and no duplicates just show the title text with the default
            // TextView appearance.
            text.setText(mTitle);
            holder.addView(text);
            element.addView(holder);
        }

        return element;
    }
    /**
     * Initial total element.
     *
     * @param cellBgResId Background of cell view.
     * @param putt Optional view added below the title.
     * @return Main view.
     */
    public View createTitleView(int cellBgResId, LinearLayout putt)
    {
        // The holder is vertical so an optional putt layout can stack below the centred title.
        LinearLayout element = new LinearLayout(mContext);
        LinearLayout holder = new LinearLayout(mContext);
        holder.setOrientation(LinearLayout.VERTICAL);
        holder.setGravity(Gravity.CENTER);
        TextView text = new TextView(mContext);
        text.setText(mTitle);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        text.setLayoutParams(textParams);
        text.setGravity(Gravity.CENTER);

        holder.addView(text);
        // A null putt layout leaves the title alone in the cell.
        if(putt != null) holder.addView(putt);
        element.setBackgroundResource(cellBgResId);
        element.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        element.setGravity(Gravity.CENTER);
        // initialViews runs before the white colour is set, so the text keeps the type's
        // appearance but is always white.
        initialViews(text, null);
        text.setTextColor(Color.WHITE);
        element.addView(holder);

        return element;
    }
    /**
     * Initial flag element aligned to the right.
     *
     * @param cellBgResId Background resource id of view.
     * @param visible Show/ hide the text view.
     * @return Main view.
     */
    public View createView(int cellBgResId, boolean visible)
    {
        // Unlike the other builders this row takes the full parent width and only mHeight, with
        // content aligned to the right and centred vertically.
        LinearLayout.LayoutParams elementParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
        RelativeLayout element = new RelativeLayout(mContext);
        element.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Padding is 5 raw pixels on the right so the flag text does not touch the cell edge.
        element.setPadding(0, 0, 5, 0);
        element.setLayoutParams(elementParams);
        element.setBackgroundResource(cellBgResId);
        TextView text = new TextView(mContext);
        text.setText(mTitle);
        // The flag icon is attached at its intrinsic size to the left of the title with a 5 px
        // gap.
        text.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableIds.flag_icon, 0, 0, 0);
        text.setCompoundDrawablePadding(5);
        // Hiding uses GONE, so a hidden row shows only its background and the text takes no space.
        if (visible)
        {
            text.setVisibility(View.VISIBLE);
        }
        else
        {
            text.setVisibility(View.GONE);
        }
        // Styling comes after visibility; it changes only appearance and colour, so a hidden text
        // stays hidden.
        initialViews(text, null);
        element.removeAllViews();
        element.addView(text);
        return element;
    }
    /**
     *  Initial Index element.
     *
     * @param cellBgResId Background resource id of view.
     * @return Main view.
     */
    public View createView(int cellBgResId)
    {
        // Must run first, because it may blank mTitle and mPutt or set the putt to "-", which both
        // the texts below and the putt style in initialViews depend on.
        getScorePutt();
        LinearLayout element = new LinearLayout(mContext);
        RelativeLayout holder = new RelativeLayout(mContext);
        holder.setGravity(Gravity.CENTER);
        TextView upleft = new TextView(mContext);
        TextView lowright = new TextView(mContext);
        upleft.setText(mTitle);
        lowright.setText(mPutt);
        // The score sits in the top-left and the putt in the bottom-right of the same
        // RelativeLayout, each 5 px in from its side.
        holder.addView(upleft);
        holder.addView(lowright);
        RelativeLayout.LayoutParams upleftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        upleftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        upleftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        upleftParams.setMargins(5, 0, 0, 0);
        upleft.setLayoutParams(upleftParams);
        RelativeLayout.LayoutParams lowrightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lowrightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lowrightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lowrightParams.setMargins(0, 0, 5, 0);
        lowright.setLayoutParams(lowrightParams);
        element.setBackgroundResource(cellBgResId);
        element.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        element.setGravity(Gravity.CENTER);
        // Passing the putt view lets the score-and-putt type style it; e.g. a score of 4 with putt
        // "-" shows "4" in the score style and "-" in the empty-putt style.
        initialViews(upleft, lowright);
        element.addView(holder);

        return element;
    }
    /**
     * Initial table header element.
     *
     * @param cellBgResId Background resource id of view.
     * @param imgResId 1 to show the flag icon.
     * @return Main view.
     */
    public View createView(int cellBgResId, int imgResId)
    {
        // Builds a centred header cell of the fixed cell size, with the same layout as the course
        // header but with centred text and no left margin.
        LinearLayout element = new LinearLayout(mContext);
        RelativeLayout holder = new RelativeLayout(mContext);
        holder.setGravity(Gravity.CENTER);
        TextView text = new TextView(mContext);
        text.setText(mTitle);
        // Only 1 shows the flag behind the text; any other value shows the text alone.
        if (imgResId == 1)
        {
            ImageView img = new ImageView(mContext);
            img.setBackgroundResource(AppResources.DrawableIds.flag_icon);
            holder.addView(img);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(imgParams);
        }
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        text.setLayoutParams(textParams);
        text.setGravity(Gravity.CENTER);
        holder.addView(text);
        element.setBackgroundResource(cellBgResId);
        element.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        element.setGravity(Gravity.CENTER);
        // Unlike the course header and title cells, the text colour left after this call is the
        // one set by the type's branch, not forced to white.
        initialViews(text, null);
        element.addView(holder);
        return element;
    }

    /**
     * Initial name element with the missing-score icon.
     *
     * @param cellBgResId Background resource id of view.
     * @param imgResId Show/ hide the missing-score icon on the left.
     * @param hideMap Hide the map icon on view.
     * @param flag Choose the selected map icon.
     * @return Main View.
     */
    public View createMissingView(int cellBgResId, boolean imgResId, boolean hideMap, boolean flag)
    {
        // Builds a name cell for a player with a missing score; it matches the player name builder
        // below except for the left icon.
        LinearLayout element = new LinearLayout(mContext);
        RelativeLayout holder = new RelativeLayout(mContext);
        TextView text = new TextView(mContext);
        text.setText(mTitle);
        // The map icon on the right is absent when hideMap is true; otherwise flag picks the
        // selected or plain map icon.
        int mapIcon = hideMap ? 0 : flag ? AppResources.DrawableIds.map_icon_selected : AppResources.DrawableIds.map_icon;
        // The boolean named imgResId decides only whether the missing-score icon is shown on the
        // left.
        int flagIcon = imgResId ? AppResources.DrawableIds.missing_icon : 0;
        // Without the left icon, the text is padded by the icon and its gap, so it keeps the indent
        // the icon would give.
        if (!imgResId)
        {
            text.setPadding(dpToPx(mContext, NAME_ICON + NAME_GAP), 0, 0, 0);
        }
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The 2 dp left margin and NAME_GAP right margin keep the text and its right-hand icon off
        // the cell edges.
        textParams.setMargins(dpToPx(mContext, 2), 0, dpToPx(mContext, NAME_GAP), 0);
        text.setLayoutParams(textParams);
        // Together with end ellipsizing, horizontal scrolling keeps a long name on one line cut
        // with an ellipsis instead of wrapping.
        text.setHorizontallyScrolling(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        // Both icons go through nameIcon, so each is NAME_ICON dp square, and a 0 id leaves that
        // side empty.
        text.setCompoundDrawables(nameIcon(flagIcon), null, nameIcon(mapIcon), null);
        text.setCompoundDrawablePadding(dpToPx(mContext, NAME_GAP));
        text.setGravity(Gravity.LEFT);
        holder.addView(text);
        element.setBackgroundResource(cellBgResId);
        element.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        element.setGravity(Gravity.CENTER);
        initialViews(text, null);
        element.addView(holder);

        return element;
    }
    /**
     * Initial player name element.
     *
     * @param cellBgResId Background resource id of view.
     * @param imgResId Show/ hide flag icon on text view.
     * @param hideMap Hide the map icon on view.
     * @param flag Choose the selected map icon.
     * @return Main View.
     */
    public View createView(int cellBgResId, boolean imgResId, boolean hideMap, boolean flag)
    {
        // Same layout as createMissingView; the only difference is the blue flag icon on the left
        // instead of the missing-score icon.
        LinearLayout element = new LinearLayout(mContext);
        RelativeLayout holder = new RelativeLayout(mContext);
        TextView text = new TextView(mContext);
        text.setText(mTitle);
        int mapIcon = hideMap ? 0 : flag ? AppResources.DrawableIds.map_icon_selected : AppResources.DrawableIds.map_icon;
        // The boolean named imgResId decides only whether the blue flag appears to the left of the
        // name.
        int flagIcon = imgResId ? AppResources.DrawableIds.flag_icon_blue : 0;
        // Without the blue flag icon, the name is padded by the icon and its gap to keep its indent.
        if (!imgResId)
        {
            text.setPadding(dpToPx(mContext, NAME_ICON + NAME_GAP), 0, 0, 0);
        }
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.setMargins(dpToPx(mContext, 2), 0, dpToPx(mContext, NAME_GAP), 0);
        text.setLayoutParams(textParams);
        text.setHorizontallyScrolling(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        // Uses setCompoundDrawables rather than the intrinsic-bounds variant, so the bounds set in
        // nameIcon decide the icon size.
        text.setCompoundDrawables(nameIcon(flagIcon), null, nameIcon(mapIcon), null);
        text.setCompoundDrawablePadding(dpToPx(mContext, NAME_GAP));
        text.setGravity(Gravity.LEFT);
        holder.addView(text);
        element.setBackgroundResource(cellBgResId);
        element.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        element.setGravity(Gravity.CENTER);
        initialViews(text, null);
        element.addView(holder);

        return element;
    }

    /**
     * Carries one parsed "name:score" pair from the duplicate popup's loop into its name and score
     * cells; both values stay as text and are never parsed as numbers.
     */
    private static class MemberScoreDupplicate{
        private String mMemberName;
        private String mMemberScore;

        public String getMemberName() {
            return mMemberName;
        }

        public String getMemberScore() {
            return mMemberScore;
        }

        public void setMemberName(String memberName) {
            mMemberName = memberName;
        }

        public void setMemberScore(String memberScore) {
            mMemberScore = memberScore;
        }
    }
}
