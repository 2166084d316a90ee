/*
 * Data holder for a program user with a name, nickname and password. Equality and hash cover those
 * three fields and ignore idUser. A user read back from storage is therefore equal to one built in
 * memory when the three fields match.
 */
package zenrelia.user;

import java.util.Objects;

/**
 * Uzivatel programu; prihlasuje sa prezyvkou a heslom.
 */
public class User {

    private Long idUser;
    private String name;
    private String nickname;
    private String password;

    public User() {
    }

    /**
     * Leaves idUser null.
     */
    public User(String name, String nickname, String password) {
        this.name = name;
        this.nickname = nickname;
        this.password = password;
    }

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Uses the same three fields as equals, so equal users hash alike; Objects.hashCode turns
        // a null field into 0.
        hash = 73 * hash + Objects.hashCode(this.name);
        hash = 73 * hash + Objects.hashCode(this.nickname);
        hash = 73 * hash + Objects.hashCode(this.password);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // The getClass check above guarantees that this cast cannot fail.
        final User other = (User) obj;
        if (!Objects.equals(this.name, other.name)) {
            return false;
        }
        if (!Objects.equals(this.nickname, other.nickname)) {
            return false;
        }
        if (!Objects.equals(this.password, other.password)) {
            return false;
        }
        return true;
    }
}
