package swipe;

/** A pager position that the swiper does not have, or that does not show what was asked. */
public class SwiperException extends Exception {
    public SwiperException(String message) {
        super(message);
    }
}
