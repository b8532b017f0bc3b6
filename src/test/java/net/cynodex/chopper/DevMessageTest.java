/*
 * Fells the six-log test tree from a player standing west of it and checks the chat: nothing while
 * enableDevChatMessages is off, and four messages in a fixed order while it is on.
 */
package net.cynodex.chopper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.class_3222;

class DevMessageTest {
    @BeforeAll
    static void startMod() {
        TreeWorld.startMod();
    }

    private static List<String> messagesOfAFelling() {
        class_3222 player = TreeWorld.player(-5, 0);
        // A fresh world for each call keeps the two fellings apart. The cut at y 65 leaves the
        // stump at y 64, so 6 logs are detected and 5 move.
        new TreeWorld().tree(0, 0, 1, 6).breakBlock(player, 0, 65, 0);
        return player.receivedMessages().stream().map(Object::toString).toList();
    }

    @Test
    void thePlayerIsToldTheDetectionDirectionAndPlanOnlyWhenDevChatIsOn() {
        assertEquals(List.of(), messagesOfAFelling());

        ChopperMod.CONFIG.enableDevChatMessages = true;
        try {
            List<String> messages = messagesOfAFelling();
            assertEquals(4, messages.size(), messages.toString());
            assertTrue(messages.get(0).startsWith("[Chopper] Tree detected. Detected logs: 6, leaves: "), messages.get(0));
            assertEquals("[Chopper] Fall direction: east", messages.get(1));
            assertEquals("[Chopper] Plan result: mapped logs: 5, resolved sources: 5 of 5, unmapped logs: 0", messages.get(2));
            assertTrue(messages.get(3).startsWith("[Chopper] Placing fallen tree. Moved logs: 5, moved leaves: "), messages.get(3));
        } finally {
            // Reset in finally, so a failed assertion does not leave dev chat on for later tests
            // that share the static config.
            ChopperMod.CONFIG.enableDevChatMessages = false;
        }
    }
}
