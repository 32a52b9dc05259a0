package uz.express24.resource.icons;

public final class R {
    
    /**
     * Private constructor to avoid instantiation.
     */
    private R() {
    }
    
    public static final class drawable {
        
        public static final int ic_express_logo = 0x7f0700ca;
        public static final int ic_profile = 0x7f0700f2;
        
        /**
         * Private constructor to avoid instantiation.
         */
        private drawable() {
        }
    }
}
