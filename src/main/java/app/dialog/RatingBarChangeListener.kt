package app.dialog

import android.widget.RatingBar

/** Keeps the rating at one star or more: a rating of zero stars can't be sent. */
class RatingBarChangeListener : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        if (rating < 1f) ratingBar.rating = 1f
    }
}
