package app.billing;

/**
 * Identificadores de recursos accesibles para el cliente de facturación.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    /**
     * Identificadores de diseño.
     */
    public static final class LayoutIds {
        /**
         * These are plain static ints, not final constants, so their values can change at runtime.
         */
        public static int LAYOUT_MAIN = 2131558400;
        public static int LAYOUT_DETAIL = 2131558401;

        private LayoutIds() {
        }
    }

    /**
     * Identificadores de cadenas.
     */
    public static final class StringIds {
        public static int STRING_TITLE = 2131820546;

        private StringIds() {
        }
    }
}
