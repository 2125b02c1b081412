package app.model;

/**
 * Body of POST promocodes. Nothing in the app sends one.
 */
public final class ApplyPromocode {
}
