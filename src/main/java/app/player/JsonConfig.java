/*
 * Builds one static s1.p_2 instance, json, when the class is first initialized, from the
 * configuration and module held by s1.c_2.d. The copy keeps nearly every source setting, but only
 * after consistency checks on array polymorphism and pretty-print indent pass. If a check throws,
 * class initialization fails and json is never assigned, so every later use of this class fails
 * too.
 */
package app.player;

public abstract class JsonConfig {
    public static final s1.p_2 json;

    // Validates the default configuration and builds the shared Json instance from it.
    static {
        s1.c_2 from = s1.c_2.d;
        Z0.g_2.e(from, "from");
        s1.i_2 configuration = from.a;
        s1.a_2 classDiscriminatorMode = configuration.p;
        String classDiscriminator = configuration.j;
        boolean useArrayPolymorphism = configuration.i;
        // Array polymorphism is accepted only while the discriminator is still "type" and the mode
        // is POLYMORPHIC. Either mismatch throws before anything is built.
        if (useArrayPolymorphism) {
            if (!Z0.g_2.a(classDiscriminator, "type")) {
                throw new IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified");
            }
            if (classDiscriminatorMode != s1.a_2.POLYMORPHIC) {
                throw new IllegalArgumentException("useArrayPolymorphism option can only be used if classDiscriminatorMode in a default POLYMORPHIC state.");
            }
        }
        boolean prettyPrint = configuration.e;
        String prettyPrintIndent = configuration.g;
        // Without pretty printing, the indent must be exactly four spaces. With it, a non-default
        // indent may contain only space, tab, carriage return or newline, so "\t" passes while "
        // x" throws when the loop reaches the x.
        if (!prettyPrint) {
            if (!Z0.g_2.a(prettyPrintIndent, "    ")) {
                throw new IllegalArgumentException("Indent should not be specified when default printing mode is used");
            }
        } else if (!Z0.g_2.a(prettyPrintIndent, "    ")) {
            for (int i = 0; i < prettyPrintIndent.length(); i++) {
                char ch = prettyPrintIndent.charAt(i);
                if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                    String message = "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had "
                            .concat(prettyPrintIndent).toString();
                    throw new IllegalArgumentException(message);
                }
            }
        }
        // The arguments are copied by position: the first two are forced to true and the sixth to
        // false. Every other argument comes from the source configuration or from the values
        // checked above.
        s1.i_2 built = new s1.i_2(true, true, configuration.c, configuration.d, prettyPrint, false, prettyPrintIndent,
                configuration.h, useArrayPolymorphism, classDiscriminator, configuration.k, configuration.l,
                configuration.m, configuration.n, configuration.o, classDiscriminatorMode);
        D.x_2 module = from.b;
        Z0.g_2.e(module, "module");
        json = new s1.p_2(built, module);
    }
}
