// Stand-in for ObjectBox 3.4.0 on machines where its native library is not served (Arm): only the members this app calls.
package io.objectbox.annotation.apihint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks members meant for generated code and the library itself, not for app code. */
@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
