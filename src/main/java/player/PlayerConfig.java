package player;

public class PlayerConfig {
}
