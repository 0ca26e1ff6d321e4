package app.save;

import kotlin.jvm.internal.Intrinsics;
import app.text.Regex;
import kotlin.text.StringsKt;

public abstract class FileNames {
    public static final Regex invalidChars = new Regex("[/\\\\:*?\"<>|\\u0000-\\u001F\\u007F]");

    public static String getExtension(String name) {
        String ext;
        Intrinsics.checkNotNullParameter(name, "name");
        int dot = name.lastIndexOf('.');
        if (dot <= 0 || dot >= name.length() - 1) {
            ext = "";
        } else {
            String substring = name.substring(dot + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            ext = substring;
        }
        return ext;
    }

    public static String withIndexSuffix(String name, int index) {
        Intrinsics.checkNotNullParameter(name, "name");
        String ext = getExtension(name);
        String base = ext.length() == 0 ? name : name.substring(0, (name.length() - ext.length()) - 1);
        Intrinsics.checkNotNullExpressionValue(base, "substring(...)");
        return ext.length() == 0 ? base + " (" + index + ")" : base + " (" + index + ")." + ext;
    }

    public static String sanitizeFileName(String name) {
        String input = name != null ? name : "";
        Regex regex = invalidChars;
        regex.getClass();
        String replaced = regex.pattern.matcher(input).replaceAll("_");
        Intrinsics.checkNotNullExpressionValue(replaced, "replaceAll(...)");
        CharSequence sanitized = StringsKt.trim(replaced);
        Intrinsics.checkNotNullParameter(sanitized, "<this>");
        // drop leading dots
        char[] chArr = {'.'};
        int length = sanitized.length();
        int i = 0;
        while (true) {
            if (i < length) {
                char cCharAt = sanitized.charAt(i);
                int i2 = 0;
                while (true) {
                    if (i2 >= 1) {
                        i2 = -1;
                        break;
                    }
                    if (cCharAt == chArr[i2]) {
                        break;
                    }
                    i2++;
                }
                if (i2 < 0) {
                    sanitized = sanitized.subSequence(i, sanitized.length());
                    break;
                }
                i++;
            } else {
                sanitized = "";
                break;
            }
        }
        String base = StringsKt.trim(sanitized.toString()).toString();
        boolean allUnderscores = false;
        if (base.length() == 0) {
            base = "\u0444\u0430\u0439\u043b";
        } else {
            int length2 = base.length();
            int i3 = 0;
            while (true) {
                if (i3 >= length2) {
                    allUnderscores = true;
                    break;
                }
                if (base.charAt(i3) != '_') {
                    break;
                }
                i3++;
            }
            if (allUnderscores) {
                base = "\u0444\u0430\u0439\u043b";
            }
        }
        if (base.length() <= 120) {
            return base;
        }
        String ext = getExtension(base);
        if (ext.length() > 0 && ext.length() <= 10) {
            return StringsKt.trimEnd(StringsKt.take(base, 119 - ext.length())).toString() + "." + ext;
        }
        return StringsKt.trimEnd(StringsKt.take(base, 120)).toString();
    }
}
