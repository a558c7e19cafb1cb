# Turns a library's R.txt ("int type name value" or "int[] styleable name { ... }", grouped by
# type) into its R class, as an Android app build does for each library that it links.
BEGIN { print "package " package ";\n\npublic final class R {" }
{
    if ($2 != type) {
        if (type != "") print "  }"
        type = $2
        print "  public static final class " type " {"
    }
    value = $4
    for (i = 5; i <= NF; i++) value = value " " $i
    if ($1 == "int[]") print "    public static int[] " $3 " = new int[] " value ";"
    else print "    public static int " $3 " = " value ";"
}
END { if (type != "") print "  }"; print "}" }
