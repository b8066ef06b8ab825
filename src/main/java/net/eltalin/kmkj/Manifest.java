/*
 * Holds five permission-name strings as compile-time constants, each made of this package name
 * plus ".permission." and a suffix, so other code refers to them by name.
 */
package net.eltalin.kmkj;

public  final class Manifest {

    public static final class permission {
        public static final String PUSH_PROVIDER = "net.eltalin.kmkj.permission.PUSH_PROVIDER" ;

        public static final String MIPUSH_RECEIVE = "net.eltalin.kmkj.permission.MIPUSH_RECEIVE" ;

        public static final String PROCESS_PUSH_MSG = "net.eltalin.kmkj.permission.PROCESS_PUSH_MSG" ;

        public static final String PUSH_WRITE_PROVIDER = "net.eltalin.kmkj.permission.PUSH_WRITE_PROVIDER" ;

        public static final String KW_SDK_BROADCAST = "net.eltalin.kmkj.permission.KW_SDK_BROADCAST" ;

    }
}
