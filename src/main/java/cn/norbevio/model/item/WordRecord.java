/*
 * Serializable word entry with id, name, class, pronunciation, comment and sentence; merge folds
 * another entry's text fields into this one.
 */
package cn.norbevio.model.item;

import java.io.Serializable;

public final class WordRecord implements Serializable {
    public String id;
    public String name;
    public String wordClass;
    public String pronunciation;
    public String comment;
    public String sentence;

    public void merge(WordRecord word)
    {
        // A null entry or one with the same id changes nothing, so merging a word with itself has
        // no effect.
        if (word == null || word.id.equals(this.id)) return;
        // Each field follows one rule. An empty or null own value takes the other value; a
        // non-empty other value that differs is appended; otherwise the own value stays. Names are
        // compared ignoring case, the other fields exactly.
        if (this.name == null || this.name.equals("")) {
            this.name = word.name;
        } else if (word.name != null  && !word.name.equals("") && !word.name.equalsIgnoreCase(this.name)){
            this.name = this.name + word.name;
        }

        if (this.pronunciation == null || this.pronunciation.equals("")) {
            this.pronunciation = word.pronunciation;
        } else if (word.pronunciation != null  && !word.pronunciation.equals("") && !word.pronunciation.equals(this.pronunciation)){
            this.pronunciation = this.pronunciation + word.pronunciation;
        }

        if (this.wordClass == null || this.wordClass.equals("")) {
            this.wordClass = word.wordClass;
        } else if (word.wordClass != null  && !word.wordClass.equals("") && !word.wordClass.equals(this.wordClass)){
            // Class and comment are joined with |, so comment fruit merged with tree gives
            // fruit|tree; name, pronunciation and sentence are joined with no separator.
            this.wordClass = this.wordClass + "|" + word.wordClass;
        }

        if (this.comment == null || this.comment.equals("")) {
            this.comment = word.comment;
        } else if (word.comment != null  && !word.comment.equals("") && !word.comment.equals(this.comment)){
            this.comment = this.comment + "|" + word.comment;
        }

        if (this.sentence == null || this.sentence.equals("")) {
            this.sentence = word.sentence;
        } else if (word.sentence != null  && !word.sentence.equals("") && !word.sentence.equals(this.sentence)){
            this.sentence = this.sentence + word.sentence;
        }
    }
}
