// Stands in for the FontAwesome typeface of old Iconics cores: hands on to the served fontawesome-typeface.
package com.mikepenz.iconics.typeface;

public class FontAwesome extends com.mikepenz.fontawesome_typeface_library.FontAwesome {
    /**
     * Holds only faw_star; the Iconics FontAwesome.Icon lists every FontAwesome glyph.
     */
    public enum Icon implements IIcon {
        faw_star(com.mikepenz.fontawesome_typeface_library.FontAwesome.Icon.faw_star);

        private final IIcon glyph;

        Icon(IIcon glyph) {
            this.glyph = glyph;
        }

        @Override
        public String getFormattedName() {
            return glyph.getFormattedName();
        }

        @Override
        public String getName() {
            return glyph.getName();
        }

        @Override
        public char getCharacter() {
            return glyph.getCharacter();
        }

        @Override
        public ITypeface getTypeface() {
            return glyph.getTypeface();
        }
    }
}
