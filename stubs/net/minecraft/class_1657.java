package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's PlayerEntity (class_1657): where it stands, what it holds, how it plays. */
public class class_1657 {
    private final class_243 pos;
    private final List<class_2561> receivedMessages = new ArrayList<>();
    private boolean creative;
    private boolean sneaking;
    private class_1799 mainHandStack = class_1799.field_8037;

    public class_1657(class_243 pos) {
        this.pos = pos;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void setMainHandStack(class_1799 stack) {
        this.mainHandStack = stack;
    }

    public List<class_2561> receivedMessages() {
        return receivedMessages;
    }

    public boolean method_7337() {
        return creative;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public class_1799 method_6047() {
        return mainHandStack;
    }

    public class_243 method_19538() {
        return pos;
    }

    /**
     * Keeps each message and ignores overlay; a server player in Minecraft sends it to its client,
     * where overlay text shows above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        receivedMessages.add(message);
    }
}
