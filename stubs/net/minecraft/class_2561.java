// Stand-in for Minecraft's Text: a string with its formats and appended texts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds literal text, recorded formats and appended siblings; getString joins content with
 * siblings depth-first, and formats never reach it.
 */
public class class_2561 {
    private final String content;
    private final List<class_124> formats = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String content) {
        this.content = content;
    }

    public static class_2561 method_43470(String content) {
        return new class_2561(content);
    }

    public class_2561 method_27692(class_124 format) {
        formats.add(format);
        return this;
    }

    public class_2561 method_27695(class_124... formats) {
        this.formats.addAll(List.of(formats));
        return this;
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_2561 method_27661() {
        class_2561 copy = new class_2561(content);
        copy.formats.addAll(formats);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public String getString() {
        StringBuilder text = new StringBuilder(content);
        for (class_2561 sibling : siblings) text.append(sibling.getString());
        return text.toString();
    }
}
