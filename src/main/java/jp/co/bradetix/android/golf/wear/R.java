package jp.co.bradetix.android.golf.wear;

public final class R {

    public static final class string {
        public static int app_name;

        private string() {
        }

        static {
            app_name = 2131624011;
        }
    }

    private R() {
    }
}
