package net.minecraft;

/** Stand-in for Minecraft's ItemStack (class_1799): a count of one item; no item, air or none left is empty. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0 || item.id.equals(class_2960.method_43902("minecraft", "air"));
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return !method_7960() && tag.holds(item.id, item.tags);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
