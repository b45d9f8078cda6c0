package jp.co.bradetix.android.golf.smartgolfnavi.webapi.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGreen;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCHole;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GolfCourseInout;

/**
 * The general data of one golf club, an entry of get_gdodata.php's "gcs":
 * <pre>
 * {"gc_id":10, "idx":1, "gc_name":"..", "name_kana":"..", "golf_house":{GolfHouse},
 *  "courses":[{"course_id":1, "course_id_no":1, "course_name":"East", "inout_type":"1", "del_flg":0}],
 *  "holes":[{"course_id_no":1, "inout_type":"1", "hole_id_no":1, "par_no":4, "hdcp_no":7}],
 *  "tee_positions":[{"course_id_no":1, "inout_type":"1", "hole_id_no":1, "tee_no":1,
 *                    "tee_pos_type":"Regular", "yard_no":380}],
 *  "greens":[{"green_no":1, "green_name":"A"}],
 *  "rates":[GdoCourseRate]}
 * </pre>
 * A nine is one course_id_no with one inout_type; hole indexes are 0-based within a nine, in
 * hole_id_no order. The score entities are built on demand, since they are not Serializable.
 */
public class GdoGCGeneral implements Serializable {

  public int gc_id;
  public int idx;
  public String gc_name;
  public String name_kana;

  @SerializedName("golf_house")
  public GolfHouse golfHouse;

  public List<GdoCourseRate> rates = new ArrayList<GdoCourseRate>();

  private List<GdoCourse> courses = new ArrayList<GdoCourse>();
  private List<GdoHole> holes = new ArrayList<GdoHole>();
  @SerializedName("tee_positions")
  private List<GdoTeePosition> teePositions = new ArrayList<GdoTeePosition>();
  private List<GdoGreen> greens = new ArrayList<GdoGreen>();

  public List<GdoCourse> getCourses() {
    return courses;
  }

  /** One entry per course, ascending course_id_no. */
  public ArrayList<GolfCourseInout> getGolfCourseInoutList() {
    return toInoutList(false);
  }

  /** As getGolfCourseInoutList, without the courses marked deleted. */
  public ArrayList<GolfCourseInout> getNotDeletedGolfCourseInoutList() {
    return toInoutList(true);
  }

  private ArrayList<GolfCourseInout> toInoutList(boolean skipDeleted) {
    List<GdoCourse> sorted = new ArrayList<GdoCourse>(courses);
    Collections.sort(sorted, new Comparator<GdoCourse>() {
      @Override
      public int compare(GdoCourse left, GdoCourse right) {
        return Integer.compare(left.course_id_no, right.course_id_no);
      }
    });
    ArrayList<GolfCourseInout> list = new ArrayList<GolfCourseInout>();
    for (GdoCourse course : sorted) {
      if (skipDeleted && course.del_flg == 1) {
        continue;
      }
      GolfCourseInout inout = new GolfCourseInout();
      inout.gc_id = gc_id;
      inout.course_id_no = course.course_id_no;
      inout.inout_type = course.inout_type;
      inout.course_name = course.course_name;
      list.add(inout);
    }
    return list;
  }

  private static boolean isNine(int courseIdNo, String inoutType, int itemCourseIdNo, String itemInoutType) {
    return courseIdNo == itemCourseIdNo && inoutType != null && inoutType.equals(itemInoutType);
  }

  /** The holes of one nine in hole order. */
  public ArrayList<GCHole> getGCHoleList(int courseIdNo, String inoutType) {
    ArrayList<GCHole> list = new ArrayList<GCHole>();
    for (GdoHole hole : holes) {
      if (isNine(courseIdNo, inoutType, hole.course_id_no, hole.inout_type)) {
        GCHole gcHole = new GCHole();
        gcHole.gc_id = gc_id;
        gcHole.course_id_no = hole.course_id_no;
        gcHole.inout_type = hole.inout_type;
        gcHole.hole_id_no = hole.hole_id_no;
        gcHole.par_no = hole.par_no;
        gcHole.hdcp_no = hole.hdcp_no;
        list.add(gcHole);
      }
    }
    Collections.sort(list, new Comparator<GCHole>() {
      @Override
      public int compare(GCHole left, GCHole right) {
        return Integer.compare(left.hole_id_no, right.hole_id_no);
      }
    });
    return list;
  }

  /** The tee positions of one nine, in hole order, then tee order. */
  private List<GdoTeePosition> teesOfNine(int courseIdNo, String inoutType) {
    List<GdoTeePosition> list = new ArrayList<GdoTeePosition>();
    for (GdoTeePosition tee : teePositions) {
      if (isNine(courseIdNo, inoutType, tee.course_id_no, tee.inout_type)) {
        list.add(tee);
      }
    }
    Collections.sort(list, new Comparator<GdoTeePosition>() {
      @Override
      public int compare(GdoTeePosition left, GdoTeePosition right) {
        int byHole = Integer.compare(left.hole_id_no, right.hole_id_no);
        return byHole != 0 ? byHole : Integer.compare(left.tee_no, right.tee_no);
      }
    });
    return list;
  }

  private List<Integer> holeNumbers(List<GdoTeePosition> tees) {
    List<Integer> numbers = new ArrayList<Integer>();
    for (GdoTeePosition tee : tees) {
      if (!numbers.contains(tee.hole_id_no)) {
        numbers.add(tee.hole_id_no);
      }
    }
    return numbers;
  }

  /** The tees of the hole at holeIndex (0-based within the nine); empty when there is none. */
  public List<GdoTeePosition> getTeePositionList(int courseIdNo, String inoutType, int holeIndex) {
    List<GdoTeePosition> tees = teesOfNine(courseIdNo, inoutType);
    List<Integer> numbers = holeNumbers(tees);
    List<GdoTeePosition> list = new ArrayList<GdoTeePosition>();
    if (holeIndex < 0 || holeIndex >= numbers.size()) {
      return list;
    }
    for (GdoTeePosition tee : tees) {
      if (tee.hole_id_no == numbers.get(holeIndex)) {
        list.add(tee);
      }
    }
    return list;
  }

  /** Tee teeNo of the hole at holeIndex (0-based within the nine), or null. */
  public GdoTeePosition getHoleTeePosition(int courseIdNo, String inoutType, int holeIndex, int teeNo) {
    for (GdoTeePosition tee : getTeePositionList(courseIdNo, inoutType, holeIndex)) {
      if (tee.tee_no == teeNo) {
        return tee;
      }
    }
    return null;
  }

  private ArrayList<Integer> getHoleYardList(int courseIdNo, String inoutType, int teeNo) {
    ArrayList<Integer> yards = new ArrayList<Integer>();
    for (GdoTeePosition tee : teesOfNine(courseIdNo, inoutType)) {
      if (tee.tee_no == teeNo) {
        yards.add(tee.yard_no);
      }
    }
    return yards;
  }

  /**
   * The yards of one nine from one tee in hole order. When that tee has none, the other tees
   * (1 to 3) stand in: (teeNo+1)%3, then (teeNo+2)%3, 0 meaning 3. gcId is this club's.
   */
  public ArrayList<Integer> getYardList(int courseIdNo, int gcId, String inoutType, int teeNo) {
    ArrayList<Integer> yardList = getHoleYardList(courseIdNo, inoutType, teeNo);
    if (yardList.size() == 0) {
      int nextTee = (teeNo + 1) % 3;
      yardList = getHoleYardList(courseIdNo, inoutType, nextTee == 0 ? 3 : nextTee);
    }
    if (yardList.size() == 0) {
      int nextTee = (teeNo + 2) % 3;
      yardList = getHoleYardList(courseIdNo, inoutType, nextTee == 0 ? 3 : nextTee);
    }
    return yardList;
  }

  public static int getTotalPar(ArrayList<GCHole> gcHoles) {
    if (gcHoles == null) {
      return 0;
    }
    int totalPar = 0;
    for (GCHole gcHole : gcHoles) {
      totalPar += gcHole.par_no;
    }
    return totalPar;
  }

  public static int getTotalYard(ArrayList<Integer> yards) {
    if (yards == null) {
      return 0;
    }
    int total = 0;
    for (int yard : yards) {
      total += yard;
    }
    return total;
  }

  public ArrayList<GdoGreen> getListGdoGreen() {
    return new ArrayList<GdoGreen>(greens);
  }

  public ArrayList<GCGreen> getListGCGreen() {
    ArrayList<GCGreen> list = new ArrayList<GCGreen>();
    for (GdoGreen green : greens) {
      GCGreen gcGreen = new GCGreen();
      gcGreen.gc_id = gc_id;
      gcGreen.green_no = green.green_no;
      list.add(gcGreen);
    }
    return list;
  }

  /** The name of green greenNo, or null. */
  public String getGreenName(int greenNo) {
    for (GdoGreen green : greens) {
      if (green.green_no == greenNo) {
        return green.green_name;
      }
    }
    return null;
  }

  /** The club house name; the club's name when the reply has no golf house. */
  public String tryGolfHouseName() {
    return golfHouse != null ? golfHouse.golfHouseName : gc_name;
  }

  /** The navigation course id of the nine courseIdNo / inoutType, or -1. */
  public int findCourseIdByGdoCourseId(int courseIdNo, String inoutType) {
    for (GdoCourse course : courses) {
      if (isNine(courseIdNo, inoutType, course.course_id_no, course.inout_type)) {
        return course.course_id;
      }
    }
    return -1;
  }
}
