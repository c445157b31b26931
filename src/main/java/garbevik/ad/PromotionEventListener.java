/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package garbevik.ad;

public interface PromotionEventListener {
}
